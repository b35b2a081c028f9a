/*
 * Discovers a Bixolon printer over Bluetooth and builds the selector, driver, config and acceptor
 * needed to print to it. autoConfigure opens two separate connections through the helper, one to
 * read the model and one to read the serial. It then records the found printer with
 * PrinterConfigurator and returns a Result. The nested acceptor later decides, for each print job,
 * whether the job targets the printer behind a given selector, and if so yields the driver config
 * for it.
 */
package at.ready2order.printer.bixolon

import android.content.Context
import logging.AppLog
import app.printer.DiscoveredPrinter
import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.event.PrintJob
import app.printer.event.PrinterDiscovery
import app.printer.jpos.BixolonDriverConfig
import app.printer.jpos.BixolonPrinterDriver
import app.printer.jpos.BixolonModel
import at.ready2order.printer.bixolon.helpers.BxlBluetoothHelper
import printer.bixolon.ModelReader
import printer.bixolon.PrinterConfigurator
import printer.bixolon.VersionReader
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BixolonAutoConfiguration @Inject constructor(
    private val bluetoothHelper: BxlBluetoothHelper,
    private val context: Context,
) : PrinterDiscovery<BixolonPrinterDriver, BixolonDriverConfig, Unit, Any> {

    override fun getCapabilities(): Manufacturer2 = Manufacturer2.Bixolon

    override suspend fun autoConfigure(selector: PrinterSelector): PrinterDiscovery.Result<BixolonPrinterDriver, BixolonDriverConfig, Unit, Any>? {
        // Selectors of any other manufacturer give null rather than a logged failure.
        if (selector.manufacturer != Manufacturer2.Bixolon) {
            return null
        }
        // Any throw inside is logged and turned into a null result: the Bluetooth-only check, a
        // connection failure from the helper, or a reader error.
        return runCatching {
            val connection = selector.connection
            check(connection is Connection.BluetoothConnection) { "Bixolon only supports bluetooth connections ($selector)" }
            val model = bluetoothHelper.withConnection(connection.address, ModelReader)
            // This is a second connection; each withConnection call connects, runs its block and
            // disconnects in a finally, even when the block throws.
            val serial = bluetoothHelper.withConnection(connection.address, VersionReader)
            val resolvedSelector = PrinterSelector(
                manufacturer = Manufacturer2.Bixolon,
                connection = connection,
                serialNumber = serial,
                model = model.label
            )
            val discoveredPrinter =
                DiscoveredPrinter(Manufacturer2.Bixolon, model, model.label, serial, setOf(resolvedSelector))
            // The configurator is initialized with the context on every call, before the entry is
            // written.
            PrinterConfigurator.initialize(context)
            PrinterConfigurator.writeEntry(discoveredPrinter)
            // When no serial was read, the connection's string form becomes the logical name. The
            // acceptor uses the same fallback, so both produce the same name for one printer.
            PrinterDiscovery.Result(
                selector = resolvedSelector,
                driver = BixolonPrinterDriver,
                acceptor = BixolonAcceptor,
                config = BixolonDriverConfig(model, serial ?: resolvedSelector.connection.toString()),
                discoveredPrinter = discoveredPrinter
            )

        }.onFailure {
            AppLog.tag("BxlAutoConfiguration")
            AppLog.error("Failed to auto configure printer with selector %s", it, selector)
        }.getOrNull()
    }

    /**
     * A job matches only when its manufacturer equals the selector's and it names a non-empty
     * model. An equal, non-null serial wins and takes the model from the job. Otherwise an equal
     * connection is enough, and the model comes from the selector. Example: a job with no serial
     * on the same connection matches through the second branch.
     */
    private object BixolonAcceptor : (PrintJob, PrinterSelector) -> BixolonDriverConfig? {

        override operator fun invoke(printJob: PrintJob, selector: PrinterSelector): BixolonDriverConfig? {
            if (printJob.printer.manufacturer == selector.manufacturer && !printJob.printer.model.isNullOrEmpty()) {
                val serial = selector.serialNumber ?: selector.connection.toString()
                if (printJob.printer.serialNumber != null && printJob.printer.serialNumber == selector.serialNumber) {
                    return BixolonDriverConfig(
                        model = BixolonModel.fromLabel(printJob.printer.model!!),
                        logicalName = serial
                    )
                } else if (printJob.printer.connection == selector.connection) {
                    return BixolonDriverConfig(
                        model = BixolonModel.fromLabel(selector.model!!),
                        logicalName = serial
                    )
                }
            }
            return null
        }
    }
}
