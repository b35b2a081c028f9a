/*
 * Saves the suspended state of an emit-abort step, namely the collector, the resumed value and the
 * label, so Logger2.emitAbort can continue from it.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.intrinsics.CoroutineSingletons;
import coroutines.internal.ContinuationImpl;
import coroutines.internal.DebugMetadata;
import printer.bixolon.Logger2;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__LimitKt", f = "Limit.kt", l = {73}, m = "emitAbort$FlowKt__LimitKt")
public final class EmitAbortState<T> extends ContinuationImpl {

    public FlowCollector collector;
    public Object value;
    public int label;

    public EmitAbortState(Continuation2<? super EmitAbortState> continuation2) {
        super((Continuation2) continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit in label marks a resumption before emitAbort is re-entered with this state.
        this.label |= Integer.MIN_VALUE;
        Logger2.emitAbort(null, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
