/*
 * onEach action that calls the listener's onStarted for each element it receives. In
 * AbstractDiscoverer.discover it follows take(1) on the combined started signal, so it runs at
 * most once per discover call. The element itself is ignored, which is why create stores nothing.
 */
package app.discovery;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StartedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final app.discovery.AbstractDiscoverer discoverer;

    public StartedNotifier(AbstractDiscoverer discoverer, Continuation<? super StartedNotifier> $completion) {
        super(2, (Continuation) $completion);
        this.discoverer = discoverer;
    }

    @Override
    public final Continuation<Unit> create(Object value,
                                           Continuation<?> $completion) {
        return (Continuation<Unit>) (Continuation) new StartedNotifier(this.discoverer, (Continuation) $completion);
    }

    @Override
    public final Object invoke(Object value,
                               Object value1) {
        return ((StartedNotifier) (Object) create(value, (Continuation) value1))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // An exception thrown by the listener propagates into the merged flow in discover, which
        // catchFailure wraps.
        this.discoverer.listener.onStarted();
        return Unit.INSTANCE;
    }
}
