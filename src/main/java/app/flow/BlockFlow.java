/*
 * A channel-backed flow whose body is a block run against a ProducerScope, with context, capacity
 * and overflow handling passed on to ChannelFlow.
 */
package app.flow;

import app.channels.BufferOverflow;
import app.channels.ProducerScope;
import app.coroutine.Continuation2;
import app.coroutine.CoroutineContext;
import app.core.Unit;
import app.flow.internal.ChannelFlow;
import app.functions.Function2;

public class BlockFlow<T> extends ChannelFlow<T> {
    public final Function2<ProducerScope<? super T>, Continuation2<? super Unit>, Object> block;

    public BlockFlow(Function2<? super ProducerScope<? super T>, ? super Continuation2<? super Unit>, ? extends Object>
            block, CoroutineContext coroutineContext, int capacity, BufferOverflow onBufferOverflow) {
        super(coroutineContext, capacity, onBufferOverflow);
        // The double cast only widens the generic bounds of the stored block; the same object is
        // kept.
        this.block = (Function2<ProducerScope<? super T>, Continuation2<? super Unit>, Object>) (Function2) block;
    }

    @Override
    public final String toString() {
        // The block is printed first, then whatever ChannelFlow prints for context and buffering.
        return "block[" + this.block + "] -> " + super.toString();
    }
}
