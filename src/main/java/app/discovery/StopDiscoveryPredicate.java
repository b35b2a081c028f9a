/*
 * Predicate for FlowKt.first in stopDiscovery that matches once the stopping flag reads false.
 * create unboxes the Boolean into stopped, and invokeSuspend returns its negation. A true value
 * gives false and keeps first waiting, while a false value gives true and ends the wait.
 */
package app.discovery;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StopDiscoveryPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean stopped;

    public StopDiscoveryPredicate(Continuation<? super StopDiscoveryPredicate> $completion) {
        super(2, (Continuation) $completion);
    }

    @Override
    public final Continuation<Unit> create(Object value,
                                           Continuation<?> $completion) {
        StopDiscoveryPredicate predicate = new StopDiscoveryPredicate((Continuation) $completion);
        // Unboxing a null value here throws NullPointerException.
        predicate.stopped = ((Boolean) value).booleanValue();
        return (Continuation<Unit>) (Continuation) predicate;
    }

    @Override
    public final Object invoke(Object value,
                               Object value1) {
        return ((StopDiscoveryPredicate) (Object) create(value, (Continuation) value1))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        return Boolean.valueOf(!this.stopped);
    }
}
