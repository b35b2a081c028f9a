/*
 * Closed set of outcomes for a print job: newly created, succeeded, or failed with a cause. Each
 * variant carries its PrintJob and declares a Creator companion.
 */
package app.print

import app.printer.event.PrintJob
import ua.Creator

sealed class PrintResult {

    abstract val printJob: PrintJob

    data class NewResult(
        override val printJob: PrintJob
    ) : PrintResult() {

        companion object CREATOR : Creator<NewResult>
    }

    data class SuccessResult(
        override val printJob: PrintJob
    ) : PrintResult() {

        companion object CREATOR : Creator<SuccessResult>
    }

    data class FailureResult(
        override val printJob: PrintJob,
        val cause: Throwable
    ) : PrintResult() {

        companion object CREATOR : Creator<FailureResult>
    }
}
