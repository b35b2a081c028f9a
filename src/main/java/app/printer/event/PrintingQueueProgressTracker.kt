package app.printer.event

import app.print.PrintResult
import app.print.PrintingProgressEvent
import app.printer.progress.PrintProgress
import app.printer.progress.PrintingProgressDefaults

/**
 * Counts new, finished and failed jobs from the print event bus and publishes each change as a
 * [PrintingProgressEvent]. The counts start again once every counted job has ended.
 */
class PrintingQueueProgressTracker(
    private val workers: Map<String, PrintJobWorker<*, *, *, *>>,
) {
    private var progress: PrintProgress = PrintingProgressDefaults.INITIAL
    private val publish = ProgressEventPublisher()

    init {
        val onNew = NewResultForwarder(this)
        val onSuccess = SuccessResultForwarder(this)
        val onFailure = FailureResultForwarder(this)
        // Each instance registers its own listeners, so two trackers would publish every event
        // twice.
        SpoolerHolder.instance.addListener(PrintResult.NewResult) { onNew(it) }
        SpoolerHolder.instance.addListener(PrintResult.SuccessResult) { onSuccess(it) }
        SpoolerHolder.instance.addListener(PrintResult.FailureResult) { onFailure(it) }
    }

    suspend fun onNewResult() {
        publish(update {
            // Once every counted job has ended, a new job starts from INITIAL. E.g. after 2 done
            // and 1 failed of 3, the total does not become 4.
            val base = if (it.done + it.failed >= it.total) PrintingProgressDefaults.INITIAL else it
            base.copy(total = base.total + 1)
        })
    }

    suspend fun onSuccessResult() {
        publish(update { it.copy(done = it.done + 1) })
    }

    suspend fun onFailureResult() {
        publish(update { it.copy(failed = it.failed + 1) })
    }

    /**
     * The change and the read happen under one lock, so concurrent events don't lose counts.
     * publish runs afterwards, because a suspension point is not allowed inside synchronized.
     */
    private fun update(change: (PrintProgress) -> PrintProgress): PrintProgress = synchronized(this) {
        progress = change(progress)
        progress
    }
}
