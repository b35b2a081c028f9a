/*
 * A flow whose collect runs the stored block against the given collector, so each collection runs
 * the block again from the start.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.core.Unit;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;

public final class FlowBuilder<T> extends AbstractFlow<T> {

    public final Function2<FlowCollector<? super T>, Continuation2<? super Unit>, Object> block;

    public FlowBuilder(Function2<? super FlowCollector<? super T>, ? super Continuation2<? super Unit>, ? extends Object> block) {
        // The double cast only adjusts generic bounds; the same block object is stored.
        this.block = (Function2<FlowCollector<? super T>, Continuation2<? super Unit>, Object>) (Function2) block;
    }

    @Override
    public final Object collect(FlowCollector<? super T> flowCollector, Continuation2<? super Unit> continuation2) {
        // The block emits into the collector; the suspended marker passes through unchanged.
        Object result = this.block.invoke(flowCollector, continuation2);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
