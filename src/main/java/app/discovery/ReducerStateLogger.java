/*
 * Suspend lambda that logs a discovery controller state through the shared AppLog logger without
 * setting a tag. Each invoke builds a fresh instance with create, which stores the value, and then
 * runs invokeSuspend on it.
 */
package app.discovery;


import at.ready2order.discovery.DiscoveryController;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes each state handed to it to the log and returns nothing.
 */
public final class ReducerStateLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Value bound by create for one invocation; it stays null until create sets it.
     */
    public Object state;

    public ReducerStateLogger(Continuation<? super ReducerStateLogger> $completion) {
        super(2, (Continuation) $completion);
    }

    @Override
    public final Continuation<Unit> create(Object value,
                                           Continuation<?> $completion) {
        ReducerStateLogger logger = new ReducerStateLogger((Continuation) $completion);
        logger.state = value;
        return (Continuation<Unit>) (Continuation) logger;
    }

    @Override
    public final Object invoke(Object value,
                               Object value1) {
        return ((ReducerStateLogger) (Object) create(value, (Continuation) value1))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The value must be a DiscoveryController.State; any other type throws
        // ClassCastException.
        DiscoveryController.State discoveryState = (DiscoveryController.State) this.state;
        // String.valueOf turns a null state into the text "null" instead of throwing, and the
        // logger keeps whatever tag it last received.
        logging.AppLog.logger.info(String.valueOf(discoveryState));
        return Unit.INSTANCE;
    }
}
