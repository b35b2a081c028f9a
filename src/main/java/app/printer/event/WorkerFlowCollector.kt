package app.printer.event

import app.print.PrintResult
import app.printer.core.DriverConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLog

/**
 * Runs each queued job and its driver config sequentially on behalf of the worker, and reports
 * each outcome on the print event bus.
 */
internal class WorkerFlowCollector(
        private val scope: CoroutineScope,
        private val worker: PrintJobWorker<*, *, *, *>,
) : FlowCollector<Pair<PrintJob, DriverConfig<*, *, *, *>>> {
    override suspend fun emit(
            value: Pair<PrintJob, DriverConfig<*, *, *, *>>
    ) {
        val (printJob, task) = value
        try {
            worker.doPrint(printJob, task)
        } catch (exception: Throwable) {
            // Logged and reported as a FailureResult instead of being rethrown, so the collector
            // goes on to the next queued job.
            AppLog.tag(worker.workerName)
            AppLog.error(
                    "Something went wrong when executing print job %s",
                    exception,
                    printJob.id
            )
            SpoolerHolder.instance.emit(
                    PrintResult.FailureResult.CREATOR,
                    PrintResult.FailureResult(printJob, exception)
            )
            worker.pendingJobs.decrementAndGet()
            return
        }
        AppLog.tag(worker.workerName)
        AppLog.info("Completed print job with ID %s", printJob.id)
        SpoolerHolder.instance.emit(PrintResult.SuccessResult.CREATOR, PrintResult.SuccessResult(printJob))
        // Decremented on success and on failure alike.
        worker.pendingJobs.decrementAndGet()
    }
}
