/*
 * Carries a suspended doWithPrinter call on a StarPrinterExecutor. Its fields keep the call's
 * values across suspension, label holds the resume point, and result holds the value the call is
 * resumed with.
 */
package app.printer.star;

import callback.PrinterCallback;

import coroutines.internal.ContinuationImpl;
import coroutines.internal.DebugMetadata;

import coroutines.Continuation;

import handle.PrinterInfoHandle;

@DebugMetadata(f = "Star.kt", l = {62, 27}, m = "doWithPrinter", c = "at.ready2order.printer.star.Star")
public final class DoWithPrinterContinuation<T> extends ContinuationImpl {
	
	public Object printerSettings;
	public PrinterInfoHandle printerInfo;
	public String address;
	public final StarPrinterExecutor executor;
	public Object printerModel;
	public PrinterCallback callback;
	public int label;
	public Object result;
	
	public DoWithPrinterContinuation(StarPrinterExecutor executor, Continuation<? super DoWithPrinterContinuation> continuation) {
		super((Continuation) continuation);
		this.executor = executor;
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// The sign bit on label flags a resumed call, and doWithPrinter is re-entered with null
		// arguments, receiving this object as its continuation.
		label |= 0x80000000;
		return executor.doWithPrinter(null, null, null, this);
	}
}
