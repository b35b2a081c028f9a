/*
 * Collects a printer selector, a pipeline, an acceptor and an optional execution block, then build
 * turns them into a Printer2 with a single AcceptorSpec. The selector and driver are public fields
 * assigned directly, while the acceptor and execution block arrive through the scope setters. All
 * of them may be set in any order before build.
 */
package printer.content

import app.printer.core.DriverConfig
import app.printer.core.PrintPipeline
import app.printer.core.PrinterSelector
import app.printer.core.PrinterSession
import app.printer.event.AcceptorSpec
import app.printer.event.PrintJob
import app.printer.event.Printer2

/**
 * Builder implementation for creating Printer instances.
 */
class PrinterBuilder<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S> :
    PrinterBuilderScope<D, C, I, S> {
    var printerSelector: PrinterSelector? = null
    var driver: PrintPipeline<D, C, I, S>? = null
    private var acceptorBlock: ((PrintJob, PrinterSelector) -> C)? = null
    private var executionBlock: (suspend PrinterSession<D, C, I, S>.() -> Unit)? = null


    override fun setAcceptor(block: (PrintJob, PrinterSelector) -> C) {
        acceptorBlock = block
    }

    override fun setExecutionBlock(block: suspend PrinterSession<D, C, I, S>.() -> Unit) {
        executionBlock = block
    }

    fun build(): Printer2<D, C, I, S> {
        // Throws IllegalArgumentException for the first null of selector, driver and acceptor,
        // checked in that order; a null executionBlock is passed through as is.
        val printerSelector = printerSelector ?: throw IllegalArgumentException("Selector not specified")
        val driver = driver ?: throw IllegalArgumentException("Driver not specified")
        val acceptorBlock = acceptorBlock ?: throw IllegalArgumentException("Acceptor not specified")
        return Printer2(
            driver = driver,
            acceptor = listOf(
                AcceptorSpec(
                    selector = printerSelector,
                    config = acceptorBlock
                )
            ),
            executionBlock = executionBlock,
        )
    }
}
