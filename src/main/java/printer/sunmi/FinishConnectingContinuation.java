/*
 * Suspend block that completes a shared CompletableDeferred with a captured printer service, so
 * coroutines awaiting the connection receive that service. invoke builds a fresh copy through
 * create and runs invokeSuspend on it with Unit.
 */
package printer.sunmi;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScope;
import com.sunmi.peripheral.printer.SunmiPrinterService;

/* compiled from: SunmiConnection.kt */
@DebugMetadata(c = "at.ready2order.printer.sunmi.ConnectingState$finishConnecting$1", f = "SunmiConnection.kt", l = {}, m = "invokeSuspend")
public final class FinishConnectingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Service handed to the awaiters; it is captured at construction and carried into each copy
    // made by create.
    public final SunmiPrinterService $result;
    public final CompletableDeferred<SunmiPrinterService> this$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the block was resumed with a failure, so the deferred is completed only on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        // If the deferred already holds a value or an exception, this call changes nothing.
        this.this$0.complete(this.$result);
        return Unit.INSTANCE;
    }

    public FinishConnectingContinuation(CompletableDeferred<SunmiPrinterService> deferred, SunmiPrinterService sunmiPrinterService, Continuation<? super FinishConnectingContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = deferred;
        this.$result = sunmiPrinterService;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The new instance shares the same deferred and service, so each run gets its own
        // coroutine state but delivers the same result.
        return (Continuation<Unit>) (Continuation) new FinishConnectingContinuation(this.this$0, this.$result, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FinishConnectingContinuation) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
