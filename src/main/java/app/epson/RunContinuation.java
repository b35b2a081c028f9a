/*
 * Holds the suspended state of the connection's run step so it can resume later: the connection,
 * listener, last result and step label. On resumption, invokeSuspend stores the result, flags the
 * label and re-enters withPrinter with this continuation.
 */
package app.epson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "at.ready2order.printer.epson.EpsonConnection", f = "EpsonConnection.kt", l = {205}, m = "run")
public final class RunContinuation<T> extends ContinuationImpl {
    public EpsonConnection session;
    public EpsonListener printerCallback;
    public Object result;
    public int label;
    public final EpsonConnection this$0;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this as a resumption, so the re-entered call continues from its saved
        // step instead of starting anew.
        this.label |= Integer.MIN_VALUE;
        return EpsonConnection.withPrinter(this.this$0, null, this);
    }

    public RunContinuation(EpsonConnection connection, Continuation<? super RunContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = connection;
    }
}
