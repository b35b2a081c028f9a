/*
 * A shared flow that also exposes its current value.
 */
package app.flow;

public interface MutableStateView<T> extends SharedFlowProducer<T> {
    T getValue();
}
