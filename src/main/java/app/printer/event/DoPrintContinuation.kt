package app.printer.event

import android.os.PowerManager
import app.printer.core.DriverConfig
import of.a_2

internal suspend fun doPrintContinuation(
    worker: PrintJobWorker,
    printJob: PrintJob,
    task: DriverConfig<*, *, *, *>
) {
    // Acquire wake lock
    val wakeLock =
            worker.powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    worker.wakeLockName
            )
    // The wake lock times out after 5000 ms even if release is never reached, so a long pipeline
    // may keep running without it.
    wakeLock.acquire(5000)

    try {
        a_2.a.n(worker.workerName)
        a_2.a.g(
                "Executing print job ${printJob.id} (tags: ${printJob.tags})"
        )

        // Execute pipeline within driver context
        worker.driver.pipeline.execute(worker.context, task) { printer ->
            try {

                // Setup printer
                worker.driver.setup?.let { it(printer) }

                // Process each document
                printJob.items.forEach { doc ->
                    worker.processDocument(
                            printer,
                            doc,
                    )
                }
            } catch (e: Exception) {
                // Errors from setup or from any document go to the printer, so one failing
                // document stops the remaining items of this job.
                printer.handleError(e)
            }
    }
    } finally {
        // Release only while held, because the timed acquire may already have expired and
        // releasing an unheld lock throws.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }
}
