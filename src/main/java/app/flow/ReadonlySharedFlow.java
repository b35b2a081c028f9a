/*
 * A read-only view over a shared flow: collection goes straight to the delegate, and the job it
 * was created with is kept alongside.
 */
package app.flow;

import app.channels.BufferOverflow;
import app.concurrent.Job;
import app.concurrent.LaunchedJob;
import app.coroutine.Continuation2;
import app.coroutine.CoroutineContext;
import app.flow.internal.ChannelFlowOperatorImpl;
import app.flow.internal.FusibleFlow;

public final class ReadonlySharedFlow<T> implements SharedFlowProducer<T>, FusibleFlow<T> {

    public final Job dispatcher;

    public final SharedFlowProducer<T> delegate;

    public ReadonlySharedFlow(SharedFlowImpl sharedFlowImpl, LaunchedJob job) {
        this.dispatcher = job;
        this.delegate = sharedFlowImpl;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation2 continuation2) {
        return this.delegate.collect(flowCollector, continuation2);
    }

    @Override
    public final FlowProducer<T> fuse(CoroutineContext coroutineContext, int capacity, BufferOverflow onBufferOverflow) {
        boolean z = true;
        // Fusing with capacity 0 or -3 and SUSPEND overflow keeps this flow as is; anything else,
        // such as capacity 64 with SUSPEND, wraps it in a ChannelFlowOperatorImpl.
        if ((capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) {
            z = false;
        }
        return z ? new ChannelFlowOperatorImpl<>(capacity, coroutineContext, onBufferOverflow, this) : this;
    }
}
