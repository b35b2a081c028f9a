/*
 * Resumption state for SunmiConnection.reconnectPrinter: result holds the resume value and label
 * holds the resume point.
 */
package printer.sunmi;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: SunmiConnection.kt */
@DebugMetadata(c = "at.ready2order.printer.sunmi.SunmiConnection", f = "SunmiConnection.kt", l = {97}, m = "reconnectPrinter-gIAlu-s")
public final class ReconnectPrinterContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SunmiConnection this$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks this call as a resumption, so reconnectPrinter continues from label
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        Object reconnectPrinter = SunmiConnection.reconnectPrinter(this.this$0, null, this);
        // The suspension marker must pass through unchanged; any other value is the method's plain
        // result and is wrapped in Result to match its declared return type.
        if (reconnectPrinter == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return reconnectPrinter;
        }
        return new Result<>(reconnectPrinter);
    }

    public ReconnectPrinterContinuation(SunmiConnection sunmiConnection, Continuation<? super ReconnectPrinterContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = sunmiConnection;
    }
}
