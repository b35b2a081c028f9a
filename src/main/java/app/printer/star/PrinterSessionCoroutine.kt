/*
 * Runs a caller's print block on an opened Star port. It first checks the port's connection, then
 * builds a StarPrinterDriver from the request's options, or from defaults when there are none.
 * Whatever the block returns is returned.
 */
package app.printer.star

import com.starmicronics.stario.StarIOPort

import app.printer.core.Printer2
import app.printer.result.ByteUtils
import app.printer.status.StarIOHelper
import app.printer.status.toPrinterOptions

class PrinterSessionCoroutine(
    private val request: PrinterRequest,
    private val block: suspend (Printer2<StarPrinterExecutor, PrinterRequest, ByteUtils, Any>) -> Any
) : suspend (StarIOPort) -> Any {
    override suspend fun invoke(port: StarIOPort): Any {
        with(StarIOHelper) { port.checkConnection() }

        // A request without options is printed as an unknown model.
        val options = request.options ?: null.toPrinterOptions()
        val driver = StarPrinterDriver(port, options.driverConfig, options.driverOptions)

        return block.invoke(driver)
    }
}
