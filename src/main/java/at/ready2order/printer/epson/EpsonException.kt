package at.ready2order.printer.epson

import app.epson.ErrorState as EpsonErrorState
import app.epson.PrinterErrorEvent
import at.ready2order.printer.common.PrinterException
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

    class ErrorEvent(code: Int, val event: PrinterErrorEvent?) :
        PrinterException.PrintingFailed("A printer error event occurred".withCode(code)), EpsonException

    /**
     * Extends IOException directly, not PrinterException. With an operation the message leads with
     * it and has no code; otherwise code or, if null, the error's frame byte is shown.
     */
    class EpsonIoError(val error: Int, code: Int? = null, operation: String? = null) : IOException(
        operation?.let { "$operation: ${error.errorTypeName()}".withCode(null) }
            ?: "Epos Error: ${error.errorTypeName()} (${code ?: error.toFrameByte()})"
    ),
        EpsonException
}
