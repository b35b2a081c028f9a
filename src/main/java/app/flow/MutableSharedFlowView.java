/*
 * A shared flow that also accepts values, adding emission without suspending, a subscriber count
 * and a replay cache reset.
 */
package app.flow;

import app.flow.internal.SubscriptionCountStateFlow;

public interface MutableSharedFlowView<T> extends SharedFlowProducer<T>, FlowCollector<T> {

    boolean tryEmit(T t);

    SubscriptionCountStateFlow subscriptionCount();

    void resetReplayCache();
}
