/*
 * Suspend lambda that takes a ModeState and a continuation, logs the state at debug level under
 * the ModeController tag, and completes without suspending. Each invoke builds a fresh instance
 * through create, which stores the argument in event, then runs invokeSuspend at once.
 * invokeSuspend first rethrows any failure carried in result.
 */
package app.mode;

import kotlin.coroutines.Continuation;

import app.device.ModeState;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import logging.AppLog;

@DebugMetadata(c = "at.ready2order.pos.features.mode.ModeController$launchLogging$1", f = "ModeController.kt", l = {}, m = "invokeSuspend")
public final class LaunchLoggingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object event;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ModeState event = (ModeState) this.event;
        AppLog.Logger logger2 = AppLog.logger;
        logger2.tag("ModeController");
        logger2.debug("%s", event);
        return Unit.INSTANCE;
    }

    public LaunchLoggingCoroutine(Continuation<? super LaunchLoggingCoroutine> continuation) {
        // Arity 2 matches Function2: the event plus the continuation.
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        LaunchLoggingCoroutine launchLoggingCoroutine = new LaunchLoggingCoroutine((Continuation) continuation);
        launchLoggingCoroutine.event = value;
        return (Continuation<Unit>) (Continuation) launchLoggingCoroutine;
    }

    @Override
    public final Object invoke(Object modeState, Object continuation) {
        return ((LaunchLoggingCoroutine) (Object) create((ModeState) modeState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
