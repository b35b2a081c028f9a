/*
 * Bixolon printer failures, each extending the shared PrinterException types so general handlers
 * catch them too. Any optional code is appended to the message through withCode.
 */
package at.ready2order.printer.bixolon

import at.ready2order.printer.epson.withCode
import at.ready2order.printer.common.PrinterException

sealed interface BixolonException {

    class ConnectionFailed(message: String, code: Int? = null) :
        PrinterException.ConnectionFailed(message.withCode(code)), BixolonException

    class Status(message: String, val status: Int, code: Int? = null) : PrinterException.PrintingFailed(message.withCode(code)), BixolonException

    class ErrorCode(message: String, val errorCode: Int, code: Int? = null) : PrinterException.PrintingFailed(message.withCode(code)), BixolonException
}
