/*
 * A hierarchy of printer failures rooted in IOException, so every one can be caught as an I/O
 * error. The nested open classes separate connection, printing, timeout, initialization and
 * callback failures, and manufacturer-specific types subclass them.
 */
package at.ready2order.printer.common

import android.os.RemoteException
import java.io.IOException
import java.util.concurrent.CancellationException

open class PrinterException(message: String, cause: Throwable? = null) : IOException(message, cause) {

    open class ConnectionFailed : PrinterException {

        constructor(message: String) : super(message)

        constructor(e: RemoteException) : super("Connection error", e)
    }

    open class PrintingFailed : PrinterException {

        constructor(message: String) : super(message)

        constructor(e: CancellationException) : super("SunmiPrinterSession cancelled", e)
    }

    class PrintingTimedOut(message: String) : PrinterException(message)

    open class InitializationFailed(message: String) : PrinterException(message)

    open class UnexpectedCallback(message: String) : PrinterException(message)
}
