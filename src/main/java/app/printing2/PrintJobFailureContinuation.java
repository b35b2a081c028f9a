/*
 * Holds the suspended state of the onPrintJobFailure function of PrintingServiceV1. Its fields
 * keep the failure, the printer name and other values alive across suspension, and label records
 * where to resume. On resume, invokeSuspend stores the result and re-enters handlePrintJobFailure
 * with this object. The handler then continues from the recorded point instead of starting over.
 */
package app.printing2;

import coroutines.Continuation;
import app.print.PrintResult;
import di.DiScope;
import at.ready2order.printing.v1.PrintingServiceV1;
import coroutines.internal.ContinuationImpl;
import coroutines.internal.DebugMetadata;

/**
 * Continuation for the onPrintJobFailure suspend function of [PrintingServiceV1].
 */
@DebugMetadata(c ="at.ready2order.printing.v1.PrintingServiceV1",f = "PrintingServiceV1.kt",l = {341, 354, 357, 83},m = "onPrintJobFailure")
public final class PrintJobFailureContinuation extends ContinuationImpl {

    public PrintingServiceV1 L$0;

    public PrintResult.FailureResult failure;

    public Object L$2;
    public Object L$3;
    public DiScope L$4;
    public String printerName;

    public Object result;
    public int label;

    // The service whose handler is re-entered on each resume.
    public final PrintingServiceV1 owner;

    public PrintJobFailureContinuation(
            final PrintingServiceV1 owner,
            Continuation<? super PrintJobFailureContinuation> completion
    ) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set on every resume, while the lower bits keep the resume point.
        label |= Integer.MIN_VALUE;
        // Passes this object as the continuation so the handler reads its saved state and label
        // from it.
        return PrintingServiceV1.handlePrintJobFailure(owner, null, this);
    }
}
