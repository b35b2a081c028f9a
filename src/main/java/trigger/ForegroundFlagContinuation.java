package trigger;

import androidx.activity.q_2;

import hb.p_2;

@cb.e_2(c = "at.ready2order.printing.trigger.PrintingTriggerService$launchTriggerOnForeground$1", f = "PrintingTriggerService.kt", l = {}, m = "invokeSuspend")
public final class ForegroundFlagContinuation extends cb.i_2 implements p_2 {
    // The boolean the flow emitted, unboxed in create.
    public boolean Z$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        q_2.L0(obj);
        // Passes the foreground flag through unchanged, so it acts as an identity filter that lets
        // only true values through.
        return Boolean.valueOf(this.Z$0);
    }

    public ForegroundFlagContinuation(ab.c_2<? super ForegroundFlagContinuation> continuation) {
        super(2, (ab.c_2) continuation);
    }

    @Override
    public final ab.c_2<wa.k_2> create(Object obj, ab.c_2<?> continuation) {
        ForegroundFlagContinuation proceedBlock = new ForegroundFlagContinuation((ab.c_2) continuation);
        proceedBlock.Z$0 = ((Boolean) obj).booleanValue();
        return (ab.c_2<wa.k_2>) (ab.c_2) proceedBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ForegroundFlagContinuation) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (ab.c_2) obj2)).invokeSuspend(wa.k_2.a);
    }
}
