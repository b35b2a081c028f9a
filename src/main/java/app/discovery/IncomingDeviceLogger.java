/*
 * onEach action in AbstractDiscoverer.discover that logs each DiscoveredDevice event arriving from
 * a source through the discoverer's tagged logger. Other events are not logged. Because this
 * returns Unit, onEach passes every event downstream unchanged. Each call builds a new instance
 * through create, which holds the event.
 */
package app.discovery;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class IncomingDeviceLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Element bound by create; it must be a DiscoveryState or the cast in invokeSuspend throws
     * ClassCastException.
     */
    public Object event;
    public final app.discovery.AbstractDiscoverer discoverer;

    public IncomingDeviceLogger(AbstractDiscoverer discoverer, Continuation<? super IncomingDeviceLogger> $completion) {
        super(2, (Continuation) $completion);
        this.discoverer = discoverer;
    }

    @Override
    public final Continuation<Unit> create(Object value,
                                           Continuation<?> $completion) {
        IncomingDeviceLogger logger = new IncomingDeviceLogger(this.discoverer, (Continuation) $completion);
        logger.event = value;
        return (Continuation<Unit>) (Continuation) logger;
    }

    @Override
    public final Object invoke(Object value,
                               Object value1) {
        return ((IncomingDeviceLogger) (Object) create(value, (Continuation) value1))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        DiscoveryState event = (DiscoveryState) this.event;
        if (event instanceof DiscoveryState.DiscoveredDevice) {
            // Calls getLogger for each device event, which sets the shared logger's tag again; the
            // device appears in its string form after the prefix.
            this.discoverer.getLogger().info("Incoming device: " + ((DiscoveryState.DiscoveredDevice) event).getDevice());
        }
        return Unit.INSTANCE;
    }
}
