package app.printer.progress

/**
 * Counts of the print jobs since the queue was last empty.
 */
data class PrintProgress(
    val total: Int,
    val done: Int,
    val failed: Int,
)
