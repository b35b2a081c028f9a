package trigger

import at.ready2order.printing.trigger.PrintingTriggerService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * The trigger timer: on each change of "can print" or each pending trigger, (re)starts a tick
 * every [PrintingTriggerService.TIMER_INTERVAL_MS] while printing is allowed.
 */
class PendingTriggerTransform(
    private val service: PrintingTriggerService,
) : suspend (FlowCollector<Unit>, Any) -> Unit {
    /**
     * value is ignored. The delay comes first, so the first tick is one interval after start; the
     * loop ends when canPrint is false at a check.
     */
    override suspend fun invoke(collector: FlowCollector<Unit>, value: Any) {
        while (service.canPrint.value) {
            delay(PrintingTriggerService.TIMER_INTERVAL_MS)
            collector.emit(Unit)
        }
    }
}
