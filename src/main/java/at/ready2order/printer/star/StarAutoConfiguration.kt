/*
 * Discovers and configures Star printers. autoConfigure accepts only Star selectors and reads the
 * model over the selector's connection. When the model supports it, it also reads a serial number.
 * It then builds a refined selector, a print request and a discovered-printer record, and returns
 * them in one result together with the Star driver and job acceptor. Any failure along the way is
 * logged and yields null instead of a result.
 */
package at.ready2order.printer.star

import android.content.Context

import app.printer.DiscoveredPrinter
import app.printer.result.ByteUtils
import app.printer.star.PrinterRequest
import app.printer.star.StarPrinterExecutor
import app.printer.status.StarIOHelper
import app.printer.status.acceptStarPrintJob
import app.printer.status.toPrinterOptions
import app.printer.status.tryGetSerialNumber

import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.event.PrinterDiscovery

import logging.AppLog

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StarAutoConfiguration @Inject constructor(
    private val appContext: Context,
) : PrinterDiscovery<StarPrinterExecutor, PrinterRequest, ByteUtils, Any> {

    private val printerType = Manufacturer2.Star

    override fun getCapabilities(): Manufacturer2 {
        return printerType
    }

    override suspend fun autoConfigure(selector: PrinterSelector): PrinterDiscovery.Result<StarPrinterExecutor, PrinterRequest, ByteUtils, Any>? {
        // Selectors for other manufacturers get null before any connection is opened.
        if (selector.manufacturer != printerType) {
            return null
        }
        return runCatching {
            // Reading the model opens the printer's port, so an unreachable printer fails here.
            val (discoveredName, model) = StarIOHelper.readModel(appContext, selector.connection)
            // The serial number stays null for models without support, and that null then goes
            // into both the selector and the request's portName.
            val serialNumber: String? = if (model.supportsSerialNumber) {
                appContext.tryGetSerialNumber(selector.connection, model)
            } else {
                null
            }
            // Keeps the caller's connection but adds the serial number and the first model name;
            // an empty model name list would throw here and end in a null result.
            val discoveredSelector = PrinterSelector(
                manufacturer = Manufacturer2.Star,
                connection = selector.connection,
                serialNumber = serialNumber,
                model = model.modelNames.first()
            )
            val config = PrinterRequest(
                portName = serialNumber,
                connection = discoveredSelector.connection,
                options = model.toPrinterOptions()
            )
            // Falls back to "Star " plus the first model name when no name was read.
            val name = discoveredName ?: ("Star " + model.modelNames.first())
            val discoveredPrinter = DiscoveredPrinter(
                Manufacturer2.Star,
                model,
                name,
                serialNumber,
                setOf(discoveredSelector)
            )
            PrinterDiscovery.Result(
                selector = discoveredSelector,
                driver = StarPrinterExecutor,
                acceptor = ::acceptStarPrintJob,
                config = config,
                discoveredPrinter = discoveredPrinter,
            )
        }.onFailure { ex ->
            AppLog.tag("StarAutoConfig")
            // Logs the exception with the selector, and getOrNull then turns the failure into a
            // null result.
            AppLog.error("Failed to auto configure printer for selector: %s", ex, selector)
        }.getOrNull()
    }
}
