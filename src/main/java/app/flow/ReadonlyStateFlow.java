/*
 * A read-only view over a state flow: collection and value reads go straight to the delegate, and
 * the job it was created with is kept alongside.
 */
package app.flow;

import app.channels.BufferOverflow;
import app.concurrent.Job;
import app.concurrent.LaunchedJob;
import app.coroutine.Continuation2;
import app.coroutine.CoroutineContext;
import app.flow.internal.ChannelFlowOperatorImpl;
import app.flow.internal.FusibleFlow;

public final class ReadonlyStateFlow<T> implements MutableStateView<T>, FusibleFlow<T> {

    public final Job dispatcher;

    public final MutableStateView<T> delegate;

    public ReadonlyStateFlow(StateFlowImpl stateFlowImpl, LaunchedJob job) {
        this.dispatcher = job;
        this.delegate = stateFlowImpl;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation2 continuation2) {
        return this.delegate.collect(flowCollector, continuation2);
    }

    @Override
    public final T getValue() {
        return this.delegate.getValue();
    }

    @Override
    public final FlowProducer<T> fuse(CoroutineContext coroutineContext, int capacity, BufferOverflow onBufferOverflow) {
        boolean z = false;
        // Capacity 0, 1 or -2 with DROP_OLDEST leaves the flow unchanged; for example, capacity 1
        // with DROP_OLDEST returns this.
        if ((capacity >= 0 && capacity < 2 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
            return this;
        }
        // Capacity 0 or -3 with SUSPEND also returns this; any other pair, such as capacity 1 with
        // SUSPEND, is wrapped in a ChannelFlowOperatorImpl.
        if ((capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) {
            z = true;
        }
        return z ? this : new ChannelFlowOperatorImpl<>(capacity, coroutineContext, onBufferOverflow, this);
    }
}
