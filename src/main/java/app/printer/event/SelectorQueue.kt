package app.printer.event

import app.printer.core.DriverConfig
import app.printer.core.PrintPipeline
import app.printer.core.Printer2

/**
 * The jobs of one driver: the selectors it accepts and the setup run on each opened printer.
 */
class SelectorQueue<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S>(
    val driver: PrintPipeline<D, C, I, S>,
    var acceptors: List<SelectorAcceptor>,
    val initializer: (suspend (Printer2<D, C, I, S>) -> Unit)? = null,
)
