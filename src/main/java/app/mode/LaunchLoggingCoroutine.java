package app.mode;

import androidx.activity.q_2;

import app.coroutine.Continuation2;

import app.device.ModeState;

import coroutines.internal.DebugMetadata;
import coroutines.internal.LambdaImpl;

import functions.BinaryFunction;

import lang.UnitValue;

import logging.AppLog;

/**
 * Suspend lambda that logs each ModeState it receives under the ModeController tag. It holds no
 * state other than the current event.
 */
@DebugMetadata(c = "at.ready2order.pos.features.mode.ModeController$launchLogging$1", f = "ModeController.kt", l = {}, m = "invokeSuspend")
public final class LaunchLoggingCoroutine extends LambdaImpl implements BinaryFunction {
    public Object event;

    @Override
    public final Object invokeSuspend(Object result) {
        q_2.L0(result);
        ModeState event = (ModeState) this.event;
        AppLog.Logger2 logger2 = AppLog.LOGGER;
        logger2.tag("ModeController");
        logger2.debug("%s", event);
        return UnitValue.INSTANCE;
    }

    public LaunchLoggingCoroutine(Continuation2<? super LaunchLoggingCoroutine> continuation) {
        super(2, (Continuation2) continuation);
    }

    @Override
    public final Continuation2<UnitValue> create(Object value, Continuation2<?> continuation) {
        LaunchLoggingCoroutine launchLoggingCoroutine = new LaunchLoggingCoroutine((Continuation2) continuation);
        // create makes a new instance on every call, so separate invocations never share the event
        // field.
        launchLoggingCoroutine.event = value;
        return (Continuation2<UnitValue>) (Continuation2) launchLoggingCoroutine;
    }

    @Override
    public final Object invoke(Object modeState, Object continuation) {
        // The body runs to completion in one step and returns Unit. It never suspends.
        return ((LaunchLoggingCoroutine) (Object) create((ModeState) modeState, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }
}
