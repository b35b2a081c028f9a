package app.printer.event

import app.printer.DiscoveredPrinter
import app.printer.core.DriverConfig
import app.printer.core.Manufacturer2
import app.printer.core.PrintPipeline
import app.printer.core.Printer2
import app.printer.core.PrinterSelector

/**
 * Auto-configures printers of one manufacturer.
 */
interface PrinterDiscovery<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S> {

    /**
     * The manufacturer this discovery handles.
     */
    fun getCapabilities(): Manufacturer2

    /**
     * Reaches the printer a selector names.
     *
     * @param selector The selector to use for discovery.
     * @return A result with the discovered printer & its driver or null
     */
    suspend fun autoConfigure(selector: PrinterSelector): Result<D, C, I, S>?

    /**
     * [acceptor] returns the driver config for a job this printer takes, or null.
     */
    data class Result<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S>(
        val selector: PrinterSelector,
        val driver: PrintPipeline<D, C, I, S>,
        val acceptor: (PrintJob, PrinterSelector) -> C?,
        val initializer: (suspend (Printer2<D, C, I, S>) -> Unit)? = null,
        val config: C,
        val discoveredPrinter: DiscoveredPrinter
    )
}
