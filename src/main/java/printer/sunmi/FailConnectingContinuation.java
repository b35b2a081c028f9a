/*
 * Suspend block that fails a shared CompletableDeferred with a captured exception, so coroutines
 * awaiting the printer service get that exception instead of a service. invoke builds a fresh copy
 * through create and runs invokeSuspend on it with Unit.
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
@DebugMetadata(c = "at.ready2order.printer.sunmi.ConnectingState$failConnecting$1", f = "SunmiConnection.kt", l = {}, m = "invokeSuspend")
public final class FailConnectingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Exception passed to the awaiters; it is captured at construction and carried into each copy
    // made by create.
    public final Exception $exception;
    public final CompletableDeferred<SunmiPrinterService> this$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the block was resumed with a failure, so the deferred is completed only on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        // If the deferred is already complete, this call has no effect and the earlier outcome
        // stands.
        this.this$0.completeExceptionally(this.$exception);
        return Unit.INSTANCE;
    }

    public FailConnectingContinuation(CompletableDeferred<SunmiPrinterService> deferred, Exception exception, Continuation<? super FailConnectingContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = deferred;
        this.$exception = exception;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The new instance shares the same deferred and exception, so each run gets its own
        // coroutine state but targets the same result.
        return (Continuation<Unit>) (Continuation) new FailConnectingContinuation(this.this$0, this.$exception, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FailConnectingContinuation) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
