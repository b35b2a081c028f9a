/*
 * Suspending lambda that receives a Boolean timer state and only logs it at verbose level. The
 * message starts with Timer enabled or Timer disabled depending on the flag. It ends with the
 * service's current notificationServiceUp and foreground values and TIMER_INTERVAL_MS. create
 * stores the flag in Z$0 of a new instance that shares the service, and invoke builds and runs
 * that instance at once.
 */
package trigger;

import kotlin.ResultKt;

import at.ready2order.printing.trigger.PrintingTriggerService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;

@DebugMetadata(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchTriggerTimer$2", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class TimerStateLogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean Z$0;
    public final PrintingTriggerService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        boolean enabled = this.Z$0;
        // The two state values are read when the line is built, not taken from the flag passed in,
        // so the logged values may not match that flag.
        String params = "(enable: " + this.service.notificationServiceUp.getValue() + "; foreground: " + this.service.foreground.getValue() + "; interval: " + PrintingTriggerService.TIMER_INTERVAL_MS + "ms)";
        if (enabled) {
            // Timber.tag applies only to the next log call, so it must come directly before
            // Timber.v in each branch.
            Timber.tag("PrintingTriggerSvc");
            Timber.v("Timer enabled " + params);
        } else {
            Timber.tag("PrintingTriggerSvc");
            Timber.v("Timer disabled " + params);
        }
        return Unit.INSTANCE;
    }

    public TimerStateLogContinuation(PrintingTriggerService service, Continuation<? super TimerStateLogContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.service = service;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        TimerStateLogContinuation proceedBlock = new TimerStateLogContinuation(this.service, (Continuation) continuation);
        proceedBlock.Z$0 = ((Boolean) obj).booleanValue();
        return (Continuation<Unit>) (Continuation) proceedBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimerStateLogContinuation) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
