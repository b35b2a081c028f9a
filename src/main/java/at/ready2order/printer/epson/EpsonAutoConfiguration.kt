package at.ready2order.printer.epson

import android.content.Context
import app.epson.EpsonConnection
import app.epson.EpsonDriverConfig
import app.epson.EpsonPrinterDriver
import app.epson.EpsonPrinterInfo
import app.printer.DiscoveredPrinter
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.event.PrintJob
import app.printer.event.PrinterDiscovery
import logging.AppLog
import javax.inject.Inject
import javax.inject.Singleton

/**
 * There is one instance for the app; besides the context it holds no state between calls.
 */
@Singleton
class EpsonAutoConfiguration @Inject constructor(
    private val context: Context,
) : PrinterDiscovery<EpsonPrinterDriver, EpsonDriverConfig, EpsonPrinterInfo, Any> {

    override fun getCapabilities(): Manufacturer2 = Manufacturer2.Epson

    /**
     * Asks the printer behind the selector who it is and returns a setup bound to its serial
     * number. Returns null for other manufacturers or on any failure.
     */
    override suspend fun autoConfigure(selector: PrinterSelector): PrinterDiscovery.Result<EpsonPrinterDriver, EpsonDriverConfig, EpsonPrinterInfo, Any>? {
        // Only Epson selectors are handled; other manufacturers get null so another discovery can
        // try them.
        if (selector.manufacturer != Manufacturer2.Epson) {
            return null
        }
        // Any failure, including an unsupported connection or a printer that does not answer, is
        // logged and turned into a null result.
        return runCatching {
            // Model and serial number come from the printer's firmware info.
            val info = EpsonConnection.openPrinter(context, EpsonDriverConfig(selector)) { it.getResult() }
            // Keeps the caller's connection but takes the serial and model from the printer, so
            // later jobs can be matched by serial.
            val resolvedSelector = PrinterSelector(
                manufacturer = Manufacturer2.Epson,
                connection = selector.connection,
                serialNumber = info.serialNumber,
                model = info.productName
            )
            // The discovered printer lists only the resolved selector, not the one passed in.
            val discoveredPrinter = DiscoveredPrinter(
                Manufacturer2.Epson,
                info.model,
                info.productName,
                info.serialNumber,
                setOf(resolvedSelector)
            )
            // Driver and acceptor are objects, shared by every result this class returns.
            PrinterDiscovery.Result(
                selector = resolvedSelector,
                driver = EpsonPrinterDriver,
                acceptor = EpsonAcceptor,
                config = EpsonDriverConfig(resolvedSelector),
                discoveredPrinter = discoveredPrinter
            )
        }.onFailure {
            AppLog.tag("EpsonAutoConfiguration")
            AppLog.error("Failed to auto configure printer with selector %s", it, selector)
        }.getOrNull()
    }

    private object EpsonAcceptor : (PrintJob, PrinterSelector) -> EpsonDriverConfig? {

        /**
         * A job is accepted for the same manufacturer when its serial number matches, or else
         * when it names the same connection.
         */
        override operator fun invoke(printJob: PrintJob, selector: PrinterSelector): EpsonDriverConfig? {
            val job = printJob.printer
            // Jobs for another manufacturer are refused before any other field is compared.
            if (job.manufacturer != selector.manufacturer) {
                return null
            }
            // A null serial never counts as a match, so printers without serials are told apart
            // only by connection.
            val sameSerial = job.serialNumber != null && job.serialNumber == selector.serialNumber
            // The config is built from the acceptor's selector, not from the job's, so the job
            // runs with the resolved serial and model.
            return if (sameSerial || job.connection == selector.connection) EpsonDriverConfig(selector) else null
        }
    }
}
