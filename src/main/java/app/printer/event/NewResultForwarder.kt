/*
 * Turns each new print result into one new-result call on the progress tracker.
 */
package app.printer.event

import app.print.PrintResult

internal class NewResultForwarder(val watcher: PrintingQueueProgressTracker) {
    suspend operator fun invoke(result: PrintResult.NewResult): Unit {
        watcher.onNewResult()
    }
}
