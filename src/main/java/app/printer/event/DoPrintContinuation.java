/*
 * Holds saved state for the doPrint steps of PrintJobWorker and re-enters printJob when resumed.
 * Its fields keep an argument, a local, the current worker, the last result and a step label
 * between steps.
 */
package app.printer.event;

import app.printer.core.DriverConfig;
import app.printer.core.PrintPipeline;

@cb.e_2(c = "at.ready2order.printer.spooler.PrintJobWorker", f = "PrintJobWorker.kt", l = {89, 118, 126}, m = "doPrint")
public final class DoPrintContinuation extends cb.c_2 {
    public Object savedArgument;
    public Object savedLocal;
    public PrintJobWorker currentWorker;
    public Object result;
    public int label;
    public final PrintJobWorker<DriverConfig<Object, Object, Object, Object>, PrintPipeline<Object, Object, Object, Object>, Object, Object> worker;

    public DoPrintContinuation(PrintJobWorker<DriverConfig<Object, Object, Object, Object>, PrintPipeline<Object, Object, Object, Object>, Object, Object> worker,
            ab.c_2<? super DoPrintContinuation> continuation) {
        super((ab.c_2) continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit leaves the low bits intact; for example, label 2 becomes 0x80000002,
        // which still holds 2 below the sign bit.
        this.label |= Integer.MIN_VALUE;
        // This object is passed last, with null for both other arguments.
        return PrintJobWorker.printJob(this.worker, null, null, this);
    }
}
