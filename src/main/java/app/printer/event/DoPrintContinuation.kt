package app.printer.event

import android.os.PowerManager
import app.printer.core.DriverConfig
import app.printer.core.PrintPipeline
import at.ready2order.printer.common.PrinterException
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLog

internal suspend fun <D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S> doPrintContinuation(
    worker: PrintJobWorker<D, C, I, S>,
    printJob: PrintJob,
    task: C
) {
    // Keeps the device awake while this job is printed; released in finally.
    val wakeLock =
            worker.powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    worker.wakeLockName
            )
    wakeLock.acquire(PRINT_TIMEOUT_MS)

    try {
        AppLog.tag(worker.workerName)
        AppLog.info(
                "Executing print job ${printJob.id} (tags: ${printJob.tags})"
        )

        // The limit covers opening the printer and the whole print, so an unreachable printer
        // ends as a failure and not a hang.
        withTimeoutOrNull(PRINT_TIMEOUT_MS) {
            worker.driver.driver.execute(worker.context, task) { printer ->
                try {
                    // Setup printer
                    worker.driver.initializer?.let { it(printer) }

                    // One failing document stops the remaining documents of this job.
                    printJob.documents.forEach { doc ->
                        worker.processDocument(printer, doc)
                    }
                } catch (e: Exception) {
                    printer.handleError(e)
                } finally {
                    printer.close()
                }
            }
        } ?: throw PrinterException.PrintingTimedOut("Timeout while printing print job with ID ${printJob.id}")
    } finally {
        // The timed acquire may already have expired, and releasing an unheld lock throws.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }
}

private const val PRINT_TIMEOUT_MS = 30_000L
