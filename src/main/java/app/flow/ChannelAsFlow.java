/*
 * Exposes a ReceiveChannel as a flow. With the default capacity -3 it reads straight from the
 * channel, either returning it from produceImpl or emitting its elements into the collector; other
 * capacities go through ChannelFlow's own implementation. When collectOnce is set, the consumed
 * flag, flipped atomically through a field updater, makes a second collection fail. create and
 * dropChannelOperators build new instances over the same channel, and each new instance starts
 * with its own cleared consumed flag.
 */
package app.flow;

import app.channels.BufferOverflow;
import app.channels.ProducerScope;
import app.channels.ReceiveChannel;
import app.concurrent.CoroutineScope;
import app.coroutine.Continuation2;
import app.coroutine.CoroutineContext;
import app.coroutine.EmptyCoroutineContext;
import app.core.Unit;
import app.flow.internal.ChannelFlow;
import app.flow.internal.SendingCollector;
import app.intrinsics.CoroutineSingletons;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ChannelAsFlow<T> extends ChannelFlow<T> {
    /**
     * The updater finds the field by the name "consumed", so renaming that field makes class
     * initialisation fail.
     */
    public static final AtomicIntegerFieldUpdater CONSUMED_UPDATER =
        AtomicIntegerFieldUpdater.newUpdater(ChannelAsFlow.class, "consumed");

    public final ReceiveChannel<T> channel;

    public final boolean collectOnce;

    private volatile int consumed;

    public ChannelAsFlow(ReceiveChannel<? extends T> channel, boolean collectOnce) {
        // Defaults to an empty context, capacity -3 and SUSPEND overflow, which selects the direct
        // channel path.
        this(channel, collectOnce, EmptyCoroutineContext.INSTANCE, -3, BufferOverflow.SUSPEND);
    }

    // A channel consumed as a flow may be collected only once when collectOnce is set.
    public final void markConsumed() {
        // getAndSet returns the previous value: the first call sees 0 and passes, any later call
        // sees 1 and throws. Without collectOnce nothing is recorded.
        if (this.collectOnce && (CONSUMED_UPDATER.getAndSet(this, 1) != 0 ? 0 : 1) == 0) {
            throw new IllegalStateException("ReceiveChannel.consumeAsFlow can be collected just once".toString());
        }
    }

    @Override
    public final String additionalToStringProps() {
        return "channel=" + this.channel;
    }

    @Override
    public final ChannelFlow<T> create(CoroutineContext coroutineContext, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelAsFlow(this.channel, this.collectOnce, coroutineContext, capacity, onBufferOverflow);
    }

    @Override
    public final FlowProducer<T> dropChannelOperators() {
        return new ChannelAsFlow(this.channel, this.collectOnce);
    }

    @Override
    public final ReceiveChannel<T> produceImpl(CoroutineScope coroutineScope) {
        markConsumed();
        if (this.capacity == -3) {
            return this.channel;
        } else {
            return super.produceImpl(coroutineScope);
        }
    }

    public ChannelAsFlow(ReceiveChannel<? extends T> channel, boolean collectOnce, CoroutineContext coroutineContext,
            int capacity, BufferOverflow onBufferOverflow) {
        super(coroutineContext, capacity, onBufferOverflow);
        this.channel = (ReceiveChannel<T>) channel;
        this.collectOnce = collectOnce;
        this.consumed = 0;
    }

    @Override
    public final Object collectTo(ProducerScope<? super T> producerScope, Continuation2<? super Unit> continuation2) {
        // Channel elements are sent into the producer scope; a suspension is passed through, any
        // other result becomes Unit.
        Object result = ChannelFlows.emitAllImpl(new SendingCollector<>(producerScope), this.channel, this.collectOnce, continuation2);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final Object collect(FlowCollector<? super T> flowCollector, Continuation2<? super Unit> continuation2) {
        if (this.capacity == -3) {
            markConsumed();
            Object result = ChannelFlows.emitAllImpl(flowCollector, this.channel, this.collectOnce, continuation2);
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
        }
        Object collect = super.collect(flowCollector, continuation2);
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
