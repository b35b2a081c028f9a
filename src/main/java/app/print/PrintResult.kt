package app.print

import app.printer.event.PrintJob
import ua.Creator

/**
 * Every outcome carries the job, so handlers can match it regardless of state.
 */
internal sealed class PrintResult {

    abstract val printJob: PrintJob

    data class New(
        override val printJob: PrintJob
    ) : PrintResult() {

        companion object : Creator<New>
    }

    data class Success(
        override val printJob: PrintJob
    ) : PrintResult() {

        companion object : Creator<Success>
    }

    /**
     * cause holds the error that made the job fail.
     */
    data class Failure(
        override val printJob: PrintJob,
        val cause: Throwable
    ) : PrintResult() {

        companion object : Creator<Failure>
    }
}
