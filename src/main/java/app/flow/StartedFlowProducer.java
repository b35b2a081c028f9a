/*
 * A flow that emits START once per collection and then returns; a suspended emit is passed
 * through, otherwise the result becomes Unit.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.core.Unit;
import app.intrinsics.CoroutineSingletons;

public final class StartedFlowProducer implements FlowProducer {
    public final Object initialValue = SharingCommand.START;

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation2 continuation2) {
        Object emit = flowCollector.emit(this.initialValue, continuation2);
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }
}
