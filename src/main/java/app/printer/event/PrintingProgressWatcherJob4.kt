package app.printer.event

import app.print.PrintingProgressEvent
import app.printer.progress.PrintProgress

/**
 * Wraps each progress update in a PrintingProgressEvent and publishes it through Events.
 */
internal class PrintingProgressWatcherJob4 {

    suspend operator fun invoke(progress: PrintProgress): Unit {
        Events.emit(PrintingProgressEvent, PrintingProgressEvent(progress))
    }
}
