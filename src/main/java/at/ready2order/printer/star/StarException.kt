package at.ready2order.printer.star

import androidx.activity.p_2

import at.ready2order.printer.common.PrinterException

/**
 * Each case also extends a PrinterException, so callers can catch either type.
 */
sealed interface StarException {

    class Status(message: String, val status: PrinterStatus) : PrinterException.PrintingFailed(message), StarException

    /**
     * The message carries the error code appended in parentheses after the given text.
     */
    class ErrorCode(errorMessage: String, errorCode: Int) : PrinterException.PrintingFailed(
        errorMessage + " (" + p_2.w(errorCode) + ")"
    ), StarException {
        val errorCode: Int = errorCode
    }

    class ConnectionFailed(message: String) :
        PrinterException.ConnectionFailed(message), StarException
}
