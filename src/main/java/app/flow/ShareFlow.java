/*
 * Collects its upstream through an ErrorReporter wrapped around the given collector, so every
 * value passes through that reporter; a suspension passes through and other results become Unit.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.core.Unit;
import app.intrinsics.CoroutineSingletons;

public final class ShareFlow implements FlowProducer {

    public final FlowProducer upstream;

    public ShareFlow(UpstreamFlow upstreamFlow) {
        this.upstream = upstreamFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation2 continuation2) {
        ErrorReporter errorReporter = new ErrorReporter(flowCollector);
        Object collect = this.upstream.collect(errorReporter, continuation2);
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
