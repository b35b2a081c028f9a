/*
 * Suspend lambda used by flatMapMerge in AbstractDiscoverer.discover that turns each discovered
 * device into a cold flow running RetrieveDeviceInfoCoroutine for that device and the discoverer.
 * invoke builds a fresh instance per element through create, which stores the element in device.
 * It then runs invokeSuspend, which returns the flow without collecting it.
 */
package app.discovery;

import kotlin.ResultKt;
import kotlinx.coroutines.flow.FlowKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DiscoveriesFlowMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Element bound by create; it must be a DiscoveryState.DiscoveredDevice or the cast in
     * invokeSuspend throws.
     */
    public Object device;
    public final app.discovery.AbstractDiscoverer discoverer;

    public DiscoveriesFlowMapper(AbstractDiscoverer discoverer, Continuation<? super DiscoveriesFlowMapper> $completion) {
        super(2, (Continuation) $completion);
        this.discoverer = discoverer;
    }

    @Override
    public final Continuation<Unit> create(Object value,
                                           Continuation<?> $completion) {
        DiscoveriesFlowMapper mapper = new DiscoveriesFlowMapper(this.discoverer, (Continuation) $completion);
        mapper.device = value;
        return (Continuation<Unit>) (Continuation) mapper;
    }

    @Override
    public final Object invoke(Object value,
                               Object value1) {
        return ((DiscoveriesFlowMapper) (Object) create(value, (Continuation) value1))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        DiscoveryState.DiscoveredDevice device = (DiscoveryState.DiscoveredDevice) this.device;
        RetrieveDeviceInfoCoroutine retrieval = new RetrieveDeviceInfoCoroutine(device, this.discoverer);
        // Nothing is retrieved here; the work starts only when flatMapMerge collects this flow,
        // which lets its concurrency limit cap the lookups.
        return FlowKt.flow((collector, c) -> retrieval.invoke(collector, c));
    }
}
