package app.epson

import android.content.Context
import app.printer.core.PrintPipeline
import app.printer.core.Printer2

/**
 * The Epson driver: each run connects to the printer through EpsonConnection, which serialises
 * access per printer series and per connection target.
 */
object EpsonPrinterDriver : PrintPipeline<EpsonPrinterDriver, EpsonDriverConfig, EpsonPrinterInfo, Any> {

    /**
     * The lambda adapts block to openPrinter's callback; openPrinter's result becomes execute's
     * result.
     */
    override suspend fun execute(
        context: Context,
        config: EpsonDriverConfig,
        block: suspend (Printer2<EpsonPrinterDriver, EpsonDriverConfig, EpsonPrinterInfo, Any>) -> Any,
    ): Any = EpsonConnection.openPrinter(context, config) { block(it) }
}
