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
    // Acquire wake lock
    val wakeLock =
            worker.powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    worker.wakeLockName
            )
    // The wake lock is held for the whole print and released in the finally block below.
    wakeLock.acquire()

    try {
        AppLog.tag(worker.workerName)
        AppLog.info(
                "Executing print job ${printJob.id} (tags: ${printJob.tags})"
        )

        // The 30 s limit covers getting the printer, accepting the job and the whole print; a
        // null result is turned into PrintingTimedOut.
        withTimeoutOrNull(30_000L) {
            // Execute pipeline within driver context
            worker.driver.driver.execute(worker.context, task) { printer ->
                try {

                    // Setup printer
                    worker.driver.initializer?.let { it(printer) }

                    // Process each document
                    printJob.documents.forEach { doc ->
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
        } ?: throw PrinterException.PrintingTimedOut("Timeout while printing print job with ID ${printJob.id}")
    } finally {
        // Release only while held, because releasing an unheld lock throws.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }
}
