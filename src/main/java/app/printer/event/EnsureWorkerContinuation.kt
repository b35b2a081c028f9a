package app.printer.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Suspends until the job queue is closed, handling each queued pair in arrival order.
 */
internal suspend fun ensureWorkerContinuation(
    worker: PrintJobWorker<*, *, *, *>,
    scope: CoroutineScope
) {
    // Handle queued print jobs one after another
    worker.jobQueue.receiveAsFlow().collect(WorkerFlowCollector(scope, worker))
}
