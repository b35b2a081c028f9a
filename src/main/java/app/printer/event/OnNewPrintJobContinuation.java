/*
 * Saved state for the onNewPrintJob method of PrintingProgressWatcher. Resuming stores the
 * incoming result, sets label's top bit and calls onNewPrintJob with the watcher and this object.
 */
package app.printer.event;

import ge.d;

@cb.e_2(c = "at.ready2order.printer.spooler.PrintingProgressWatcher", f = "PrintingProgressWatcher.kt", l = {71}, m = "onNewPrintJob")
public final class OnNewPrintJobContinuation extends cb.c_2 {
    public d currentInfo;
    public int label;
    public Object result;
    public PrintingProgressWatcher stateRef;
    public final PrintingProgressWatcher watcher;

    public OnNewPrintJobContinuation(PrintingProgressWatcher watcher, ab.c_2<? super OnNewPrintJobContinuation> continuation) {
        super((ab.c_2) continuation);
        this.watcher = watcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits; for example, label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return PrintingProgressWatcher.onNewPrintJob(this.watcher, this);
    }
}
