package app.printer.star

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel

/**
 * How to talk to one Star printer: StarIO port settings, model and command language.
 */
data class PrinterOptions(
    val portSettings: String,
    val driverConfig: StarPrinterModel?,
    val driverOptions: StarPrinterEmulation,
) : java.io.Serializable
