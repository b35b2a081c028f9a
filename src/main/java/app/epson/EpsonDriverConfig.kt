package app.epson

import androidx.activity.q_2
import app.printer.core.DriverConfig
import app.printer.core.PrinterSelector

/**
 * Carries only the printer selector; the type arguments fix the driver types that EpsonPrinter
 * also implements.
 */
data class EpsonDriverConfig(
    val selector: PrinterSelector,
) : DriverConfig<q_2, EpsonDriverConfig, EpsonPrinterInfo, Any>
