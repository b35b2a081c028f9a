package trigger;

import androidx.activity.q_2;

import at.ready2order.printing.trigger.PrintingTriggerService;

import hb.p_2;

@cb.e_2(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchTriggerTimer$2", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class TimerStateLogContinuation extends cb.i_2 implements p_2 {
    public boolean Z$0;
    public final PrintingTriggerService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        q_2.L0(obj);
        // Z$0 is the timer on/off state that was emitted; the other two flags are read live at log
        // time and may have changed since.
        boolean enabled = this.Z$0;
        // The interval is fixed text in the message, so it must be edited by hand if the timer
        // period changes.
        String params = "(enable: " + ((Boolean) this.service.notificationServiceUp.getValue()).booleanValue() + "; foreground: " + ((Boolean) this.service.foreground.getValue()).booleanValue() + "; interval: 60000ms)";
        if (enabled) {
            of.a_2.a.n("PrintingTriggerSvc");
            of.a_2.a.b("Timer enabled " + params);
        } else {
            of.a_2.a.n("PrintingTriggerSvc");
            of.a_2.a.b("Timer disabled " + params);
        }
        return wa.k_2.a;
    }

    public TimerStateLogContinuation(PrintingTriggerService service, ab.c_2<? super TimerStateLogContinuation> continuation) {
        super(2, (ab.c_2) continuation);
        this.service = service;
    }

    @Override
    public final ab.c_2<wa.k_2> create(Object obj, ab.c_2<?> continuation) {
        TimerStateLogContinuation proceedBlock = new TimerStateLogContinuation(this.service, (ab.c_2) continuation);
        proceedBlock.Z$0 = ((Boolean) obj).booleanValue();
        return (ab.c_2<wa.k_2>) (ab.c_2) proceedBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimerStateLogContinuation) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (ab.c_2) obj2)).invokeSuspend(wa.k_2.a);
    }
}
