package at.ready2order.printer.epson

import app.epson.ErrorState as EpsonErrorState
import app.epson.PrinterStatus
import at.ready2order.printer.common.PrinterException
import com.epson.epos2.Epos2Exception
import java.io.IOException

sealed interface EpsonException {

    /**
     * Both connection cases extend ConnectionFailed, so a timeout is also caught as a connection
     * failure.
     */
    class ConnectionFailed(message: String, code: Int? = null) : PrinterException.ConnectionFailed(message.withCode(code)),
        EpsonException

    class ConnectionTimedOut(message: String, code: Int? = null) : PrinterException.ConnectionFailed(message.withCode(code)),
        EpsonException

    class ErrorState(message: String, code: Int, val state: EpsonErrorState?) :
        PrinterException.PrintingFailed(message.withCode(code)), EpsonException

    class ErrorEvent(code: Int, val event: PrinterStatus?) :
        PrinterException.PrintingFailed("A printer error event occurred".withCode(code)), EpsonException

    /**
     * Extends IOException directly, not PrinterException. With an operation the message leads with
     * it and has no code; otherwise code or, if null, the error status is shown.
     */
    class EpsonIoError(val error: Int, code: Int? = null, operation: String? = null) : IOException(
        operation?.let { "$operation: ${errorTypeName(error)}".withCode(null) }
            ?: "Epos Error: ${errorTypeName(error)} (${code ?: error})"
    ),
        EpsonException
}

/** Appends the code to a message, e.g. "Failed (code: 2)"; a null code leaves the message as it is. */
fun String.withCode(code: Int?): String = if (code == null) this else "$this (code: $code)"

/** Name of an ePOS2 error status (Epos2Exception.ERR_*). */
private fun errorTypeName(status: Int): String = when (status) {
    Epos2Exception.ERR_PARAM -> "Param"
    Epos2Exception.ERR_CONNECT -> "Connect"
    Epos2Exception.ERR_TIMEOUT -> "Timeout"
    Epos2Exception.ERR_ILLEGAL -> "Illegal"
    Epos2Exception.ERR_PROCESSING -> "Processing"
    Epos2Exception.ERR_NOT_FOUND -> "NotFound"
    Epos2Exception.ERR_DISCONNECT -> "Disconnect"
    Epos2Exception.ERR_FAILURE -> "Failure"
    else -> "Unknown"
}
