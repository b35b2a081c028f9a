/*
 * Marks a flow as shared, restating collect with the same signature.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.core.Unit;

public interface SharedFlowProducer<T> extends FlowProducer<T> {
    @Override
    Object collect(FlowCollector<? super T> flowCollector, Continuation2<? super Unit> continuation2);
}
