/*
 * Mirrors printing progress into a state flow. The flow starts at the default value and takes the
 * progress of each PrintingProgressEvent the shared spooler emits.
 */
package at.ready2order.printer.spooler

import app.print.PrintingProgressEvent
import app.printer.event.SpoolerHolder
import app.printer.progress.PrintingProgressDefaults
import app.printer.progress.PrintingProgressProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class PrintingProgressProviderImpl @Inject constructor() : PrintingProgressProvider {

    override val progress = MutableStateFlow(PrintingProgressDefaults.INITIAL)

    init {
        SpoolerHolder.instance.addListener(PrintingProgressEvent) {
            progress.value = it.progress
        }
    }
}
