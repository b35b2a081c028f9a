package at.ready2order.printer.spooler

import app.printer.event.PrintJob
import app.printer.event.PrintJobWorker
import app.printer.event.SelectorQueue
import kotlinx.coroutines.flow.MutableSharedFlow

import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single instance holds the queue and job states; LinkedHashMap keeps insertion order for
 * iteration.
 */
@Singleton
class PrintingSpoolerState @Inject constructor() {

    /**
     * Map: selector key -> queue of the configured printer
     */
    val queuedJobs = LinkedHashMap<String, SelectorQueue<*, *, *, *>>()

    /**
     * Map: selector key -> worker printing that queue's jobs
     */
    val jobStates = LinkedHashMap<String, PrintJobWorker<*, *, *, *>>()

    /**
     * Replay is zero and the buffer is unbounded, so emits never suspend and subscribers only see
     * events sent after they start collecting.
     */
    val jobEvents = MutableSharedFlow<PrintJob>(
        extraBufferCapacity = Int.MAX_VALUE
    )
}
