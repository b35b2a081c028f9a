package app.printer.star

import app.printer.core.Connection
import app.printer.core.DriverConfig
import app.printer.result.ByteUtils

/**
 * The Star driver's config: the printer's serial number (which keys its lock), where it is and how
 * to talk to it.
 */
data class PrinterRequest(val portName: String?, val connection: Connection, val options: PrinterOptions?) :
    DriverConfig<StarPrinterExecutor, PrinterRequest, ByteUtils, Any>
