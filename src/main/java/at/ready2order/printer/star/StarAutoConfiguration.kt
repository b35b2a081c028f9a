package at.ready2order.printer.star

import android.content.Context

import app.printer.DiscoveredPrinter
import app.printer.result.ByteUtils
import app.printer.status.StarIOHelper
import app.printer.status.acceptStarPrintJob
import app.printer.status.tryGetSerialNumber

import at.ready2order.printer.common.Manufacturer
import app.printer.core.PrinterSelector
import app.printer.event.PrinterDiscovery

import com.starmicronics.stario10.StarPrinter

import kotlinx.coroutines.runBlocking

import of.a_2

import printer.bixolon.Logger2

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StarAutoConfiguration @Inject constructor(
    private val appContext: Context,
) : PrinterDiscovery<StarPrinterExecutor, StarDriverConfig, ByteUtils, Any> {

    private val printerType = Manufacturer.Star

    override fun getCapabilities(): Manufacturer {
        return printerType
    }

    override suspend fun autoConfigure(selector: PrinterSelector): PrinterDiscovery.Result<StarPrinterExecutor, StarDriverConfig, ByteUtils, Any>? {
        // Only Star selectors are handled; other manufacturers get null so another discovery can
        // try them.
        if (selector.manufacturer != printerType) {
            return null
        }
        // Any failure is logged and turned into null, the same result as a selector for another
        // manufacturer.
        return runCatching {
            val (discoveredName, model) = StarIOHelper.readModel(appContext, selector.connection)
            val printer = StarPrinter(Logger2.toStarConnectionSettings(selector.connection), appContext.applicationContext)
            printer.openAsync().await()
            try {
                // Models without serial number support leave it null in the selector, config and
                // discovered printer alike.
                val serialNumber: String? = if (model.supportsSerialNumber) {
                    tryGetSerialNumber(appContext, selector.connection, model)
                } else {
                    null
                }
                val discoveredSelector = PrinterSelector(
                    manufacturer = Manufacturer.Star,
                    connection = selector.connection,
                    serialNumber = serialNumber,
                    modelName = model.modelNames.first()
                )
                val config = StarDriverConfig(
                    serialNumber = serialNumber,
                    type = discoveredSelector.connection,
                    model = model
                )
                // Falls back to "Star" plus the first model name when no name was read, e.g. "Star
                // " + first model name.
                val name = discoveredName ?: "Star " + model.modelNames.first()
                val discoveredPrinter = DiscoveredPrinter(
                    Manufacturer.Star,
                    model,
                    name,
                    serialNumber,
                    setOf(discoveredSelector)
                )
                PrinterDiscovery.Result(
                    selector = discoveredSelector,
                    executor = StarPrinterExecutor,
                    acceptor = ::acceptStarPrintJob,
                    config = config,
                    discoveredPrinter = discoveredPrinter,
                )
            } finally {
                // Blocks until the printer connection is closed
                runBlocking {
                    printer.closeAsync().await()
                }
            }
        }.onFailure { ex ->
            val log = a_2.a
            log.n("StarAutoConfig")
            log.l("Failed to auto configure printer for selector: %s", ex, selector)
        }.getOrNull()
    }
}
