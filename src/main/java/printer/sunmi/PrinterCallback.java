/*
 * Bridges a Sunmi printer result callback to a suspended coroutine: each callback resumes the
 * stored continuation with either a value or a failure. The base class treats every callback as
 * unexpected except onRaiseException, which always fails with the printer's code and message. A
 * subclass overrides onReturnString or onRunResult to handle the result its operation produces.
 */
package printer.sunmi;

import at.ready2order.printer.common.PrinterException;
import at.ready2order.printer.sunmi.SunmiException;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;
import logging.AppLog;
import com.sunmi.peripheral.printer.InnerResultCallback;

public abstract class PrinterCallback<T> extends InnerResultCallback {
    public final Continuation<T> continuation;
    public final String operationName;

    public PrinterCallback(String operationName, CancellableContinuation<T> continuation) {
        this.operationName = operationName;
        this.continuation = continuation;
    }

    /**
     * Logs a warning under the PrinterSunmi tag and fails the coroutine with UnexpectedCallback,
     * naming the operation and the raw callback arguments.
     */
    public final void onUnexpectedCallback(String description) {
        AppLog.Logger logger = AppLog.logger;
        logger.tag("PrinterSunmi");
        logger.warn(this.operationName + " callback not expected: " + description);
        Continuation<T> continuation = this.continuation;
        Object failure = ResultKt.createFailure(new PrinterException.UnexpectedCallback(this.operationName + " callback not expected: " + description));
        continuation.resumeWith(failure);
    }

    @Override
    public final void onPrintResult(int code, String message) {
        onUnexpectedCallback("onPrintResult(code = " + code + ", msg = " + message + ')');
    }

    @Override
    public final void onRaiseException(int code, String message) {
        Continuation<T> continuation = this.continuation;
        // The printer's error code travels inside the exception, and the message is prefixed with
        // the operation name.
        Object failure = ResultKt.createFailure(new SunmiException.PrintException(this.operationName + " failed: " + message, code));
        continuation.resumeWith(failure);
    }

    @Override
    public void onReturnString(String result) {
        onUnexpectedCallback("onReturnString(result = " + result + ')');
    }

    @Override
    public void onRunResult(boolean success) {
        onUnexpectedCallback("onRunResult(isSuccess = " + success + ')');
    }
}
