/*
 * Completes the printerInit call: a true run result resumes the coroutine with Unit and a false
 * one fails it. Any other callback falls through to the base class handling.
 */
package printer.sunmi;

import at.ready2order.printer.sunmi.SunmiException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;
import logging.AppLog;

public final class PrinterInitCallback extends PrinterCallback<Unit> {
    public PrinterInitCallback(CancellableContinuation<Unit> continuation) {
        super("printerInit", continuation);
    }

    @Override
    public final void onRunResult(boolean success) {
        AppLog.Logger logger = AppLog.logger;
        logger.tag("PrinterSunmi");
        logger.info(this.operationName + " -> onRunResult(isSuccess = " + success + ')');
        if (success) {
            this.continuation.resumeWith(Unit.INSTANCE);
        } else {
            Continuation<Unit> continuation = this.continuation;
            // A false result carries no error code, so -1 is passed as the code.
            Object failure = ResultKt.createFailure(new SunmiException.PrintException(this.operationName + " failed", -1));
            continuation.resumeWith(failure);
        }
    }
}
