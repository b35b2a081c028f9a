package trigger;

import androidx.activity.q_2;

import at.ready2order.printing.trigger.PrintingTriggerService;

import hb.p_2;

@cb.e_2(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchOnPrintingDone$2", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class PrintingDoneContinuation extends cb.i_2 implements p_2 {
    public final PrintingTriggerService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        q_2.L0(obj);
        // A trigger that arrived while printing was busy leaves this flag set; clearing it before
        // re-triggering keeps one flag from causing more than one catch-up fetch.
        if (((Boolean) this.service.redoAfterPrinting.getValue()).booleanValue()) {
            this.service.redoAfterPrinting.setValue(Boolean.FALSE);
            of.a_2.a.n("PrintingTriggerSvc");
            of.a_2.a.j("Printing done, triggering a final fetch");
            // CATCH_LEFTOVER fetches the jobs that came in during the print run that just
            // finished.
            this.service.onTrigger(PrintTrigger.CATCH_LEFTOVER, null);
        }
        return wa.k_2.a;
    }

    public PrintingDoneContinuation(PrintingTriggerService service, ab.c_2<? super PrintingDoneContinuation> continuation) {
        super(2, (ab.c_2) continuation);
        this.service = service;
    }

    @Override
    public final ab.c_2<wa.k_2> create(Object obj, ab.c_2<?> continuation) {
        return (ab.c_2<wa.k_2>) (ab.c_2) new PrintingDoneContinuation(this.service, (ab.c_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PrintingDoneContinuation) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (ab.c_2) obj2)).invokeSuspend(wa.k_2.a);
    }
}
