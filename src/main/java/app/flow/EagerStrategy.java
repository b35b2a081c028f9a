/*
 * A sharing strategy that ignores the subscriber count and issues a single START command as soon
 * as it is collected.
 */
package app.flow;

public final class EagerStrategy implements SharingStrategy {

    @Override
    public final FlowProducer<SharingCommand> command(
            MutableStateView<Integer> mutableStateView) {
        return new StartedFlowProducer();
    }

    @Override
    public final String toString() {
        return "SharingStarted.Eagerly";
    }
}
