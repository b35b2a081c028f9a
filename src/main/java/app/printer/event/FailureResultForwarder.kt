/*
 * Forwards each failed print result to the queue progress tracker as a single failure signal.
 */
package app.printer.event

import app.print.PrintResult

internal class FailureResultForwarder(val watcher: PrintingQueueProgressTracker) {
    suspend operator fun invoke(result: PrintResult.FailureResult): Unit {
        watcher.onFailureResult()
    }
}
