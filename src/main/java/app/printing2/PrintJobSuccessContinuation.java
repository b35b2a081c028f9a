/*
 * Holds the suspended state of the onPrintJobSuccess function of PrintingServiceV1. Its fields
 * keep the success result, the printer name and other values alive across suspension, and label
 * records where to resume. On resume, invokeSuspend stores the result and re-enters
 * handlePrintJobSuccess with this object.
 */
package app.printing2;

import coroutines.Continuation;
import app.print.PrintResult;
import di.DiScope;
import at.ready2order.printing.v1.PrintingServiceV1;
import coroutines.internal.ContinuationImpl;
import coroutines.internal.DebugMetadata;

/**
 * Ties this continuation to onPrintJobSuccess of PrintingServiceV1 for debuggers and stack traces.
 */
@DebugMetadata(c ="at.ready2order.printing.v1.PrintingServiceV1",f ="PrintingServiceV1.kt",l = {344, 347, 95},m ="onPrintJobSuccess")
public final class PrintJobSuccessContinuation extends ContinuationImpl {

    public PrintingServiceV1 L$0;
    public PrintResult.SuccessResult success;
    public Object L$2;
    public Object L$3;
    public DiScope L$4;
    public String printerName;
    public Object result;
    public int label;

    public final PrintingServiceV1 owner;

    public PrintJobSuccessContinuation(
            final PrintingServiceV1 owner,
            Continuation<? super PrintJobSuccessContinuation> completion
    ) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Passes this object so the handler resumes with the stored result and label.
        label |= Integer.MIN_VALUE;
        return PrintingServiceV1.handlePrintJobSuccess(owner, null, this);
    }
}
