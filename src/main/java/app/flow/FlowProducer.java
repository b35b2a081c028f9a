/*
 * A source of values delivered to a collector through a collect call that may suspend.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.core.Unit;

public interface FlowProducer<T> {

    Object collect(FlowCollector<? super T> flowCollector, Continuation2<? super Unit> continuation2);
}
