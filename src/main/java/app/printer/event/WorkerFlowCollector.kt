package app.printer.event

import app.print.PrintResult
import app.printer.core.DriverConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import of.a_2

/**
 * Runs each queued job and its driver config sequentially on behalf of the worker.
 */
class WorkerFlowCollector(
        private val scope: CoroutineScope,
        private val worker: PrintJobWorker,
) : FlowCollector<Pair<PrintJob, DriverConfig<*, *, *, *>>> {
    override suspend fun emit(
            value: Pair<PrintJob, DriverConfig<*, *, *, *>>
    ) {
        val (printJob, task) = value
        try {
            // A failure here is logged and reported as a FailureResult instead of being rethrown,
            // so the collector goes on to the next queued job.
            worker.doPrint(printJob, task)
        } catch (exception: Throwable) {
            a_2.a.n(worker.workerName)
            a_2.a.l(
                    "Something went wrong when executing print job %s",
                    exception,
                    printJob.id
            )
            EventEmitter.instance
                    .emit(
                            PrintResult.FailureResult.CREATOR,
                            PrintResult.FailureResult(
                                    printJob,
                                    exception,
                            )
                    )
        }
    }
}
