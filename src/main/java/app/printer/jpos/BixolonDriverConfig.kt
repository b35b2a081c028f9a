package app.printer.jpos

import app.printer.core.DriverConfig
import printer.bixolon.Logger2

/**
 * The logical name selects the JavaPOS device and also keys the per-printer mutex.
 */
data class BixolonDriverConfig(
    val model: BixolonModel,
    val logicalName: String,
) : DriverConfig<
        BixolonPrinterDriver,
        BixolonDriverConfig,
        Logger2,
        Any
        >
