package app.printer.event

import app.printer.DiscoveredPrinter
import app.printer.core.DriverConfig
import app.printer.core.Manufacturer2
import app.printer.core.PrintPipeline
import app.printer.core.Printer2
import app.printer.core.PrinterSelector

/**
 * A discovery interface to discover available printers.
 */
interface PrinterDiscovery<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S> {

    /**
     * A capability of the discovery mechanism.
     */
    val capability: Manufacturer2

    /**
     * Discover printers.
     *
     * @param selector The selector to use for discovery.
     * @return A result with the discovered printer & its driver or null
     */
    suspend fun discover(selector: PrinterSelector): Result<D, C, I, S>?

    data class Result<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S>(
        val selector: PrinterSelector,
        val driver: PrintPipeline<D, C, I, S>,
        val acceptor: (PrintJob, PrinterSelector) -> C,
        val initializer: (suspend (Printer2<D, C, I, S>) -> Unit)? = null,
        val config: DriverConfig<D, C, I, S>,
        val discoveredPrinter: DiscoveredPrinter
    )
}
