/*
 * Forwards each successful print result to the queue progress tracker as a single success signal.
 */
package app.printer.event

import app.print.PrintResult

internal class SuccessResultForwarder(val watcher: PrintingQueueProgressTracker) {
    suspend operator fun invoke(result: PrintResult.SuccessResult): Unit {
        watcher.onSuccessResult()
    }
}
