/*
 * Groups the Sunmi printer failures under one sealed marker interface. Each class also extends a
 * shared PrinterException category (connection, initialization or printing), so callers can catch
 * them either by printer brand or by kind of failure.
 */
package at.ready2order.printer.sunmi

import at.ready2order.printer.common.PrinterException

sealed interface SunmiException {
    class ConnectionFailed : PrinterException.ConnectionFailed("Failed to connect to printer"), SunmiException

    class InitializationFailed : PrinterException.InitializationFailed("Failed to initialize printer"), SunmiException

    /**
     * ErrorState counts as an initialization failure and keeps the raw printer state number in
     * state.
     */
    class ErrorState(
        message: String,
        val state: Int,
    ) : PrinterException.InitializationFailed(message), SunmiException

    class UnknownPrinterState : PrinterException.InitializationFailed("Unknown printer state encountered"), SunmiException

    /**
     * IntentException counts as a printing failure and keeps the intent number it concerns.
     */
    class IntentException(
        message: String,
        val intent: Int,
    ) : PrinterException.PrintingFailed(message), SunmiException

    class ConnectionTimeout : PrinterException.ConnectionFailed("Connection attempt timed out"), SunmiException

    class PrintException(
        message: String,
        code: Int,
    ) : PrinterException.PrintingFailed(message), SunmiException
}
