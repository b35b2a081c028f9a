/*
 * Keeps the suspended locals of the companion's use function, including attempt, block, lock, job,
 * printer port, target and count, plus the last result and the step label. invokeSuspend records
 * the result, flags the label and calls use again with this continuation so that it resumes at the
 * saved step.
 */
package app.epson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "at.ready2order.printer.epson.EpsonConnection$Companion", f = "EpsonConnection.kt", l = {284, 291, 98, 100,
        102, 102}, m = "use")
public final class UseContinuation<T> extends ContinuationImpl {
    public Object attempt;
    public Object block;
    public Object connection;
    public Object job;
    public Object lock;
    public Object printerPort;
    public Object value;
    public Object result;
    public String target;
    public int count;
    public int label;
    public final EpsonConnection.Companion this$0;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells use that it is being resumed with this continuation, so it reads the
        // saved locals instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.use(null, null, this, null);
    }

    public UseContinuation(EpsonConnection.Companion companion, Continuation<? super UseContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = companion;
    }
}
