package trigger;

import androidx.activity.q_2;

import at.ready2order.printing.trigger.PrintingTriggerService;

import hb.p_2;

@cb.e_2(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchTriggerTimer$1", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class TimerTriggerContinuation extends cb.i_2 implements p_2 {
    public final PrintingTriggerService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        q_2.L0(obj);
        // Each timer tick requests a fetch; the tick value itself carries nothing and is ignored.
        this.service.onTrigger(PrintTrigger.TIMER, null);
        return wa.k_2.a;
    }

    public TimerTriggerContinuation(PrintingTriggerService service, ab.c_2<? super TimerTriggerContinuation> continuation) {
        super(2, (ab.c_2) continuation);
        this.service = service;
    }

    @Override
    public final ab.c_2<wa.k_2> create(Object obj, ab.c_2<?> continuation) {
        return (ab.c_2<wa.k_2>) (ab.c_2) new TimerTriggerContinuation(this.service, (ab.c_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The timer flow emits Unit, so the argument is cast to wa.k_2 rather than Boolean.
        return ((TimerTriggerContinuation) (Object) create((wa.k_2) obj, (ab.c_2) obj2)).invokeSuspend(wa.k_2.a);
    }
}
