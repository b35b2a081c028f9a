/*
 * Driver configuration that holds only the selector used to pick a printer.
 */
package app.epson

import app.printer.core.DriverConfig
import app.printer.core.PrinterSelector

data class EpsonDriverConfig(
    val selector: PrinterSelector,
) : DriverConfig<EpsonPrinterDriver, EpsonDriverConfig, EpsonPrinterInfo, Any>
