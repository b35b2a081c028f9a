/*
 * Turns a subscriber count state into a flow of sharing commands; Strategies holds shared eager
 * and lazy instances.
 */
package app.flow;

public interface SharingStrategy {

    FlowProducer<SharingCommand> command(
            MutableStateView<Integer> mutableStateView);

    public static final class Strategies {
        public static final EagerStrategy EAGERLY = new EagerStrategy();
        public static final LazyStrategy LAZILY = new LazyStrategy();
    }
}
