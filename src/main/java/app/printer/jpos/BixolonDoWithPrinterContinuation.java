/*
 * Holds the suspended state of BixolonPrinterDriver.doWithPrinter between suspension points. Its
 * fields keep values such as the printer session, device name and printer handle, and
 * invokeSuspend resumes the driver with this object.
 */
package app.printer.jpos;

import ge.a_2;
import hb.p_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "at.ready2order.printer.bixolon.Bixolon", f = "Bixolon.kt", l = {48, 29}, m = "doWithPrinter")
public final class BixolonDoWithPrinterContinuation<T> extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public a_2 printerSession;
    public String deviceName;
    public p_2 printerHandle;
    public int I$0;
    public final BixolonPrinterDriver this$0;

    public BixolonDoWithPrinterContinuation(BixolonPrinterDriver bixolonPrinterDriver, Continuation<? super BixolonDoWithPrinterContinuation> successContinuation) {
        super((Continuation) successContinuation);
        this.this$0 = bixolonPrinterDriver;
    }


    public Object result;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit is ORed into I$0 before doWithPrinter is re-entered. That call gets null
        // for its three other arguments, so only this continuation carries state into the resumed
        // call.
        this.I$0 |= Integer.MIN_VALUE;
        return this.this$0.doWithPrinter(null, null, null, this);
    }
}
