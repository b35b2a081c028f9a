/*
 * Carries the suspended state of ByteUtils.invokeSafely between resumptions: an exception, the
 * resumed result and the label.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.printer.result.ByteUtils;
import coroutines.internal.ContinuationImpl;
import coroutines.internal.DebugMetadata;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__EmittersKt", f = "Emitters.kt", l = {216}, m = "invokeSafely$FlowKt__EmittersKt")
public final class InvokeSafelyState<T> extends ContinuationImpl {

    public Throwable exception;

    public Object result;
    public int label;

    public InvokeSafelyState(Continuation2<? super InvokeSafelyState> continuation2) {
        super((Continuation2) continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit of label set, invokeSafely is re-entered with this state and its
        // return value is passed straight back.
        this.label |= Integer.MIN_VALUE;
        return ByteUtils.invokeSafely(null, null, null, this);
    }
}
