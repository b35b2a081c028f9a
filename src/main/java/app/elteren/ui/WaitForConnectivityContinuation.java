package app.elteren.ui;

import app.coroutine.Continuation2;
import app.functions.Provider;
import at.ready2order.tecs.ui.TecsPresenterImpl;
import coroutines.internal.ContinuationImpl;
import coroutines.internal.DebugMetadata;

/**
 * Holds the resume state for TecsPresenterImpl.waitForConnectivityChange. Each invokeSuspend
 * re-enters that method with this object as its continuation and null for its other two arguments.
 */
@DebugMetadata(c = "at.ready2order.tecs.ui.TecsPresenterImpl", f = "TecsPresenterImpl.kt", l = {308, 313}, m = "waitForConnectivityChange")
public final class WaitForConnectivityContinuation extends ContinuationImpl {
    public Object L$0;
    public Provider L$1;
    public Provider L$2;
    public long J$0;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final TecsPresenterImpl this$0;

    // The caller's continuation goes to the superclass, and the presenter is kept for the re-entry
    // call.
    public WaitForConnectivityContinuation(TecsPresenterImpl tecsPresenterImpl, Continuation2<? super WaitForConnectivityContinuation> continuation) {
        super((Continuation2) continuation);
        this.this$0 = tecsPresenterImpl;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Keeps the value this continuation was resumed with before re-entering.
        this.result = value;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of label as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return TecsPresenterImpl.waitForConnectivityChange(this.this$0, null, null, this);
    }
}
