/*
 * Receives flow values one at a time through an emit call that may suspend.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.core.Unit;

public interface FlowCollector<T> {

    Object emit(T t, Continuation2<? super Unit> continuation2);
}
