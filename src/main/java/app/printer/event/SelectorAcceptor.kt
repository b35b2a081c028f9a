package app.printer.event

import app.printer.core.DriverConfig
import app.printer.core.PrinterSelector

/**
 * Pairs a configured printer's selector with the function that tells whether a job is for it.
 */
data class SelectorAcceptor(
    val selector: PrinterSelector,
    val acceptor: (PrintJob, PrinterSelector) -> DriverConfig<*, *, *, *>?,
)
