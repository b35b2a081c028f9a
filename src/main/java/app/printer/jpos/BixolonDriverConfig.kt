/*
 * Holds the model and the JavaPOS logical name used to open and lock the printer.
 */
package app.printer.jpos

import app.printer.core.DriverConfig

data class BixolonDriverConfig(
    val model: BixolonModel,
    val logicalName: String,
) : DriverConfig<
        BixolonPrinterDriver,
        BixolonDriverConfig,
        Unit,
        Any
        >
