/*
 * Reads the built-in Sunmi printer's info and builds a discovery result from it. The result
 * carries a selector pinned to the built-in connection with the reported serial and the Android
 * device model, a DiscoveredPrinter entry, and an initializer that registers the print job.
 * Non-Sunmi selectors and any failure give null.
 */
package at.ready2order.printer.sunmi

import android.content.Context
import android.os.Build
import app.printer.DiscoveredPrinter
import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.event.PrinterDiscovery
import logging.AppLog
import printer.sunmi.RegisterSunmiJob
import printer.sunmi.SunmiPrinter
import printer.sunmi.SunmiPrinterInfo
import printer.sunmi.SunmiSelector
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SunmiAutoConfiguration @Inject constructor(
    private val context: Context,
) : PrinterDiscovery<SunmiPrinter.Driver, SunmiPrinter.Params, SunmiPrinterInfo, Any> {

    override fun getCapabilities(): Manufacturer2 = Manufacturer2.Sunmi

    override suspend fun autoConfigure(selector: PrinterSelector): PrinterDiscovery.Result<SunmiPrinter.Driver, SunmiPrinter.Params, SunmiPrinterInfo, Any>? {
        // Only Sunmi selectors are handled; other manufacturers get null so another discovery can
        // try them.
        if (selector.manufacturer != Manufacturer2.Sunmi) {
            return null
        }
        // Any failure, such as a device without the printer service, is logged and turned into a
        // null result.
        return runCatching {
            // The caller's connection and serial are not read; everything printer-specific comes
            // from the info that runWithPrinter's printer reports.
            val info = SunmiPrinter.runWithPrinter(context) { it.getInfo() }
            // Replaces the incoming selector, so the connection is the built-in one whatever was
            // passed, and the model is the Android device model rather than the printer's device
            // type.
            val resolvedSelector = PrinterSelector(
                manufacturer = Manufacturer2.Sunmi,
                connection = Connection.BuiltInConnection.instance,
                serialNumber = info.serialNumber,
                model = Build.MODEL
            )
            // The display name joins device model and serial, e.g. model "X1" with serial "123"
            // shows as "X1 123".
            val discoveredPrinter = DiscoveredPrinter(
                Manufacturer2.Sunmi,
                info.deviceType,
                "${Build.MODEL} ${info.serialNumber}",
                info.serialNumber,
                setOf(resolvedSelector)
            )
            // Unlike the selector, config is not built per device: every result returns the same
            // SunmiPrinter.Params object.
            PrinterDiscovery.Result(
                selector = resolvedSelector,
                driver = SunmiPrinter,
                acceptor = SunmiSelector,
                // The layout follows the device type.
                initializer = { printer -> RegisterSunmiJob(printer as SunmiPrinter)() },
                config = SunmiPrinter.Params,
                discoveredPrinter = discoveredPrinter
            )
        }.onFailure {
            AppLog.tag("SunmiAutoConfiguration")
            AppLog.error("Failed to auto configure printer with selector %s", it, selector)
        }.getOrNull()
    }
}
