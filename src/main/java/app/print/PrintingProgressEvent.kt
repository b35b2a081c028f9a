package app.print

import t4.PrintProgress
import ua.Creator

/**
 * Wraps one progress snapshot for delivery as an event.
 */
internal data class PrintingProgressEvent(
    val progress: PrintProgress
) {

    companion object : Creator<PrintingProgressEvent>
}
