/*
 * Keeps Sunmi.doWithPrinter's locals (the L$ fields), its resume point (label) and its resume
 * value (result) across suspension. invokeSuspend stores the value, sets label's top bit so
 * doWithPrinter treats the call as a resumption, and re-enters it with null arguments that it
 * restores from here.
 */
package printer.sunmi;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import printing.PrinterHandle;

/* compiled from: Sunmi.kt */
@DebugMetadata(c = "at.ready2order.printer.sunmi.Sunmi", f = "Sunmi.kt", l = {93, 38}, m = "doWithPrinter")
public final class DoWithPrinterContinuation<T> extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public PrinterHandle L$2;
    public String L$3;
    public Object result;
    public int label;
    public final Sunmi this$0;

    public DoWithPrinterContinuation(Sunmi sunmi, Continuation<? super DoWithPrinterContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = sunmi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doWithPrinter(null, null, this);
    }
}
