package at.ready2order.printer.spooler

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
     * Map: objectId -> virtualJobId
     */
    val queuedJobs = LinkedHashMap<PrintableObjectId, PrintVirtualJobId>()

    /**
     * Map: virtualJobId -> PrintJobState
     */
    val jobStates = LinkedHashMap<PrintVirtualJobId, PrintJobState>()

    /**
     * Replay is zero and the buffer is unbounded, so emits never suspend and subscribers only see
     * events sent after they start collecting.
     */
    val jobEvents = MutableSharedFlow<Unit>(
        extraBufferCapacity = Int.MAX_VALUE
    )
}
