/*
 * Continuation that holds the state of the service's suspending doTrigger; invokeSuspend records
 * the resumed result and re-enters doTrigger through access$doTrigger, passing null first and this
 * object.
 */
package trigger;

import at.ready2order.printing.trigger.PrintingTriggerService;

@cb.e_2(c = "at.ready2order.printing.trigger.PrintingTriggerService", f = "PrintingTriggerService.kt", l = {120}, m = "doTrigger")
public final class DoTriggerContinuation extends cb.c_2 {
    public PrintingTriggerService L$0;
    public int label;
    public Object result;
    public final PrintingTriggerService service;

    public DoTriggerContinuation(PrintingTriggerService svc, ab.c_2<? super DoTriggerContinuation> cont) {
        super((ab.c_2) cont);
        this.service = svc;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // The sign bit marks this continuation as being resumed, so doTrigger reuses it instead of
        // wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return PrintingTriggerService.access$doTrigger(this.service, null, this);
    }
}
