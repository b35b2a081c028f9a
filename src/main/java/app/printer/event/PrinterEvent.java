/*
 * Saved state for the handleDocument steps of PrintJobWorker, holding an argument, the printer,
 * the spooler entry, the last result and a step label. Resuming stores the result and re-enters
 * processDocument with null arguments and this object. Any remote or printer-driver exception
 * thrown there passes straight out of invokeSuspend, as its throws clause declares.
 */
package app.printer.event;

import android.os.RemoteException;

import app.printer.core.DriverConfig;
import app.printer.core.PrintPipeline;
import app.printer.core.Printer2;

import at.ready2order.printer.epson.EpsonException;
import at.ready2order.printer.sunmi.SunmiException;

import com.epson.epos2.Epos2Exception;

@cb.e_2(c = "at.ready2order.printer.spooler.PrintJobWorker", f = "PrintJobWorker.kt", l = {136, 138, 143, 146, 148}, m = "handleDocument")
public final class PrinterEvent extends cb.c_2 {
    public Object savedArgument;
    public Printer2 printer;
    public SpoolerEntry entry;
    public Object result;
    public int label;
    public final PrintJobWorker<DriverConfig<Object, Object, Object, Object>, PrintPipeline<Object, Object, Object, Object>, Object, Object> worker;

    public PrinterEvent(PrintJobWorker<DriverConfig<Object, Object, Object, Object>, PrintPipeline<Object, Object, Object, Object>, Object, Object> worker,
            ab.c_2<? super PrinterEvent> continuation) {
        super((ab.c_2) continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws RemoteException, EpsonException.EpsonIoError,
            EpsonException.ErrorState, SunmiException.InitializationFailed, Epos2Exception {
        this.result = obj;
        // The top bit is set without clearing the rest of label; for example, label 3 becomes
        // 0x80000003.
        this.label |= Integer.MIN_VALUE;
        // This object is passed last, with null for the two other arguments.
        return PrintJobWorker.processDocument(this.worker, null, null, this);
    }
}
