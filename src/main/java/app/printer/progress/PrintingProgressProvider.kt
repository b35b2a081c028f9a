package app.printer.progress

import kotlinx.coroutines.flow.StateFlow

/**
 * Publishes the printing progress.
 */
interface PrintingProgressProvider {

    val progress: StateFlow<PrintProgress>

    fun progressState(): StateFlow<PrintProgress> = progress
}
