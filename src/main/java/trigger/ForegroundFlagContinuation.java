/*
 * Suspending lambda that returns the Boolean it receives. invoke unboxes the first argument.
 * create copies that value into Z$0 of a new instance bound to the given continuation.
 * invokeSuspend rethrows a failed resume result and then boxes Z$0 back, so true in gives true
 * out.
 */
package trigger;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;

@DebugMetadata(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchTriggerOnForeground$1", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class ForegroundFlagContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured argument, written only by create before invokeSuspend reads it.
    public boolean Z$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.Z$0);
    }

    public ForegroundFlagContinuation(Continuation<? super ForegroundFlagContinuation> continuation) {
        // Arity 2 counts the Boolean argument plus the continuation.
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        ForegroundFlagContinuation proceedBlock = new ForegroundFlagContinuation((Continuation) continuation);
        proceedBlock.Z$0 = ((Boolean) obj).booleanValue();
        return (Continuation<Unit>) (Continuation) proceedBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds its own instance, so concurrent calls never share a Z$0 value.
        return ((ForegroundFlagContinuation) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
