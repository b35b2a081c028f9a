/*
 * Star-specific printer failures, each extending a shared PrinterException type and also this
 * sealed interface, so code can catch them generically or match on the Star cases.
 */
package at.ready2order.printer.star

import app.printer.star.PrinterStatus
import app.printer.status.StarIOPortExceptionCodes
import at.ready2order.printer.common.PrinterException

sealed interface StarException {

    class Status(message: String, val status: PrinterStatus) : PrinterException.PrintingFailed(message), StarException

    class ErrorCode(errorMessage: String, val errorCode: StarIOPortExceptionCodes) : PrinterException.PrintingFailed(
        errorMessage + " (" + errorCode.name + ")"
    ), StarException

    class ConnectionFailed(message: String) :
        PrinterException.ConnectionFailed(message), StarException
}
