package printer.sunmi

import app.printer.event.PrintJob
import app.printer.core.PrinterSelector
import app.printer.core.Manufacturer2

internal object SunmiSelector : (PrintJob, PrinterSelector) -> PrinterModels? {
    override fun invoke(printJob: PrintJob, registeredSelector: PrinterSelector): PrinterModels? =
        when {
            // Non-Sunmi jobs are never claimed.
            printJob.selector.manufacturer != Manufacturer2.Sunmi -> null
            // A job with no serial number, or one matching the registered printer, maps to the
            // Failure model.
            printJob.selector.serialNumber == null || printJob.selector.serialNumber == registeredSelector.serialNumber ->
                PrinterModels.Failure

            else -> null
        }
}
