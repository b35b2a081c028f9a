/*
 * Bundles an upstream flow with the replay count, the overflow policy and the coroutine context
 * used to share it.
 */
package app.flow;

import app.channels.BufferOverflow;
import app.coroutine.CoroutineContext;

public final class SharingConfig<T> {

    public final FlowProducer<T> upstream;

    public final int replay;

    public final BufferOverflow onBufferOverflow;

    public final CoroutineContext context;

    /**
     * The constructor takes its arguments in a different order from the fields, with the upstream
     * last.
     */
    public SharingConfig(int replay, CoroutineContext coroutineContext, BufferOverflow onBufferOverflow,
                         FlowProducer flowProducer) {
        this.upstream = flowProducer;
        this.replay = replay;
        this.onBufferOverflow = onBufferOverflow;
        this.context = coroutineContext;
    }
}
