package printer.sunmi

import app.printer.event.PrintJob
import app.printer.core.PrinterSelector
import app.printer.core.Manufacturer2

internal object SunmiSelector : (PrintJob, PrinterSelector) -> SunmiPrinter.Params? {
    override fun invoke(printJob: PrintJob, registeredSelector: PrinterSelector): SunmiPrinter.Params? =
        when {
            // Non-Sunmi jobs are never claimed.
            printJob.printer.manufacturer != Manufacturer2.Sunmi -> null
            // A job with no serial number, or one matching the registered printer, goes to the
            // built-in printer.
            printJob.printer.serialNumber == null || printJob.printer.serialNumber == registeredSelector.serialNumber ->
                SunmiPrinter.Params

            else -> null
        }
}
