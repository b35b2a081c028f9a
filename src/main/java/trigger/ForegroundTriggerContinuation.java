/*
 * Suspending lambda that receives a Boolean and, when it is true, calls the service's onTrigger
 * with APP_IN_FOREGROUND and a null second argument; false does nothing. create copies the flag
 * into Z$0 of a new instance bound to the same service. invoke builds that instance and runs
 * invokeSuspend at once.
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

@DebugMetadata(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchTriggerOnForeground$2", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class ForegroundTriggerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean Z$0;
    // Service captured from the enclosing scope; every copy made by create shares it.
    public final PrintingTriggerService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Each call with true fires once; for example, inputs false, true, false give exactly one
        // APP_IN_FOREGROUND trigger.
        if (this.Z$0) {
            this.service.onTrigger(PrintTrigger.APP_IN_FOREGROUND, null);
        }
        return Unit.INSTANCE;
    }

    public ForegroundTriggerContinuation(PrintingTriggerService service, Continuation<? super ForegroundTriggerContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.service = service;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        ForegroundTriggerContinuation proceedBlock = new ForegroundTriggerContinuation(this.service, (Continuation) continuation);
        proceedBlock.Z$0 = ((Boolean) obj).booleanValue();
        return (Continuation<Unit>) (Continuation) proceedBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ForegroundTriggerContinuation) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
