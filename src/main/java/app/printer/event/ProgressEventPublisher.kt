package app.printer.event

import app.print.PrintingProgressEvent
import app.printer.progress.PrintProgress

/**
 * Wraps each progress update in a PrintingProgressEvent and publishes it on the print event bus.
 */
internal class ProgressEventPublisher {

    suspend operator fun invoke(progress: PrintProgress): Unit {
        // Suspends on emit, so callers must not hold a lock around it.
        SpoolerHolder.instance.emit(PrintingProgressEvent, PrintingProgressEvent(progress))
    }
}
