/*
 * A state flow whose current value can also be set directly.
 */
package app.flow;

public interface MutableStateFlowView<T> extends MutableStateView<T>, MutableSharedFlowView<T> {

    void setValue(T t);
}
