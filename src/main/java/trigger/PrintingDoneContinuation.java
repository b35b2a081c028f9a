/*
 * Suspending lambda whose Boolean argument is cast but not otherwise used. When the service's
 * redoAfterPrinting value is true, it resets that value to false, logs a debug line and fires
 * onTrigger with CATCH_LEFTOVER and a null second argument. When the value is false it does
 * nothing, so each time the value is set, at most one extra trigger follows.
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

@DebugMetadata(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchOnPrintingDone$2", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class PrintingDoneContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrintingTriggerService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (((Boolean) this.service.redoAfterPrinting.getValue()).booleanValue()) {
            // Resetting before onTrigger runs means that if onTrigger sets the value true again,
            // the value stays true for the next run instead of being wiped.
            this.service.redoAfterPrinting.setValue(Boolean.FALSE);
            Timber.tag("PrintingTriggerSvc");
            Timber.d("Printing done, triggering a final fetch");
            this.service.onTrigger(PrintTrigger.CATCH_LEFTOVER, null);
        }
        return Unit.INSTANCE;
    }

    public PrintingDoneContinuation(PrintingTriggerService service, Continuation<? super PrintingDoneContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.service = service;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // No flag is stored here, unlike the other Boolean lambdas; only the service is carried
        // into the new instance.
        return (Continuation<Unit>) (Continuation) new PrintingDoneContinuation(this.service, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PrintingDoneContinuation) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
