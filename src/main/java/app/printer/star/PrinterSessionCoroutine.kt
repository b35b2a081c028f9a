package app.printer.star

import com.starmicronics.stario.StarIOPort

import core.PrinterDriver
import app.printer.result.ByteUtils
import app.printer.status.StarIOHelper

class PrinterSessionCoroutine(private val request:PrinterRequest,private val block:suspend (PrinterDriver<StarPrinterExecutor, PrinterRequest, ByteUtils, Any>) -> Any):suspend (StarIOPort) -> Any{
    override suspend fun invoke(port:StarIOPort):Any {
        StarIOHelper.checkConnection(port)

        val options=request.options!!
        val driver=StarPrinterDriver(port, options.driverConfig, options.driverOptions)

        return block.invoke(driver)
    }
}
