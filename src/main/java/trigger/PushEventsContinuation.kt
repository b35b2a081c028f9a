package trigger

import at.ready2order.printing.trigger.PrintingTriggerService

/**
 * Runs each trigger event taken from the service's push events, one after another.
 */
class PushEventsContinuation(
    private val service: PrintingTriggerService,
) : suspend (PrintTriggerEvent) -> Unit {
    override suspend fun invoke(event: PrintTriggerEvent) {
        // Awaited here, so a slow print holds back the next event.
        PrintingTriggerService.triggerPrinting(service, event)
    }
}
