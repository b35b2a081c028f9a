/*
 * Completes a suspended printer call from a string result. Each result is logged with the
 * operation name, converted with the given function, and resumed into the continuation. A null
 * result or a converter failure instead fails the continuation with a PrintException of code -1,
 * whose cause is the null report or the converter's error.
 */
package printer.sunmi

import logging.AppLog
import at.ready2order.printer.sunmi.SunmiException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * PrinterCallback that uses callbacks with String `result` parameters.
 */
class SunmiStringResultCallback<T>(continuation: CancellableContinuation<T>,
                                   converter: (String) -> T)
    : PrinterCallback<T>("getPrintedLength", continuation) {
    private val converter: (String) -> T = converter

    override fun onReturnString(result: String?) {
        AppLog.instance.setTag("PrinterSunmi")
        AppLog.instance.log("$operationName -> onReturnString(result = $result)")

        if (result != null) {
            // With String::toInt, "120" resumes the caller with 120, while "12a" throws
            // NumberFormatException, which becomes the cause of the PrintException.
            runCatching { converter.invoke(result) }
                    .onFailure {
                        continuation.resumeWithException(SunmiException.PrintException(
                                message = "Failed to parse result of $operationName",
                                code = -1
                        ).initCause(it))
                    }
                    .onSuccess { continuation.resume(it) }
        } else {
            continuation.resumeWithException(SunmiException.PrintException(
                    message = "Failed to parse result of $operationName",
                    code = -1
            ).initCause(KotlinNullPointerException("result is null")))
        }
    }
}
