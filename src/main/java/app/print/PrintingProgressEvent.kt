/*
 * Event wrapper around a PrintProgress value, with a Creator companion.
 */
package app.print

import app.printer.progress.PrintProgress
import ua.Creator

data class PrintingProgressEvent(
    val progress: PrintProgress
) {

    companion object : Creator<PrintingProgressEvent>
}
