package trigger;

import androidx.activity.q_2;

import at.ready2order.printing.trigger.PrintingTriggerService;

import hb.p_2;

@cb.e_2(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchTriggerOnForeground$2", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class ForegroundTriggerContinuation extends cb.i_2 implements p_2 {
    public boolean Z$0;
    public final PrintingTriggerService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        q_2.L0(obj);
        // Fires only on the switch to foreground; a false value, meaning the app went to
        // background, triggers nothing.
        if (this.Z$0) {
            this.service.onTrigger(PrintTrigger.APP_IN_FOREGROUND, null);
        }
        return wa.k_2.a;
    }

    public ForegroundTriggerContinuation(PrintingTriggerService service, ab.c_2<? super ForegroundTriggerContinuation> continuation) {
        super(2, (ab.c_2) continuation);
        this.service = service;
    }

    @Override
    public final ab.c_2<wa.k_2> create(Object obj, ab.c_2<?> continuation) {
        ForegroundTriggerContinuation proceedBlock = new ForegroundTriggerContinuation(this.service, (ab.c_2) continuation);
        // The emitted value is stored before invokeSuspend runs, because invoke calls create and
        // then invokeSuspend right away.
        proceedBlock.Z$0 = ((Boolean) obj).booleanValue();
        return (ab.c_2<wa.k_2>) (ab.c_2) proceedBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ForegroundTriggerContinuation) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (ab.c_2) obj2)).invokeSuspend(wa.k_2.a);
    }
}
