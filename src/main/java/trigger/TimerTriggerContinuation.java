/*
 * Suspending lambda run for each value the timer emits. It ignores that Unit value and calls the
 * service's onTrigger with TIMER and a null second argument. create ignores its argument and
 * returns a new instance bound to the same service. invoke builds and runs one instance per call.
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

@DebugMetadata(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchTriggerTimer$1", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class TimerTriggerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrintingTriggerService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, so onTrigger is skipped in that case.
        ResultKt.throwOnFailure(obj);
        // Every call fires; unlike the foreground lambda, there is no flag to gate it.
        this.service.onTrigger(PrintTrigger.TIMER, null);
        return Unit.INSTANCE;
    }

    public TimerTriggerContinuation(PrintingTriggerService service, Continuation<? super TimerTriggerContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.service = service;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The argument is dropped because a Unit value carries nothing to store.
        return (Continuation<Unit>) (Continuation) new TimerTriggerContinuation(this.service, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The timer flow emits Unit, so the argument is cast to Unit rather than Boolean.
        return ((TimerTriggerContinuation) (Object) create((Unit) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
