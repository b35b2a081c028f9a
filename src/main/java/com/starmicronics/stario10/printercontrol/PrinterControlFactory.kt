/*
 * Chooses a PrinterControl implementation from the port's emulation and hands it the model's
 * spool-print and StarConfig support flags.
 */
package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.printerspec.supportsSpoolPrint
import com.starmicronics.stario10.printerspec.supportsStarConfig

/**
 * The private constructor leaves create on the companion as the only way to obtain a control.
 */
internal class PrinterControlFactory private constructor() {

    companion object {

        fun create(port: PrinterPort, model: StarPrinterModel): PrinterControl {
            // The four Star emulations share StarPrinterControl, while EscPos and EscPosMobile
            // each get their own class. Any other emulation fails with an IllegalStateException
            // from error().
            return when (port.emulation) {
                StarPrinterEmulation.StarPRNT,
                StarPrinterEmulation.StarDot,
                StarPrinterEmulation.StarLine,
                StarPrinterEmulation.StarGraphic ->
                    StarPrinterControl(port, model.supportsSpoolPrint(), model.supportsStarConfig())
                StarPrinterEmulation.EscPos ->
                    EscPosPrinterControl(port, model.supportsSpoolPrint(), model.supportsStarConfig())
                StarPrinterEmulation.EscPosMobile ->
                    EscPosMobilePrinterControl(port, model.supportsSpoolPrint(), model.supportsStarConfig())
                else -> error("Undefined emulation.")
            }
        }
    }
}
