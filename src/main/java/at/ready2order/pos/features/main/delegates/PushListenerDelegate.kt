/*
 * Forwards push-server events to the printing trigger service. Each incoming message is logged by
 * its size only and passed on as a PUSH_RECEIVED trigger with its JSON. Connection state is kept
 * in an atomic flag, so repeated connect callbacks act only on a real inactive-to-active change.
 * What a connect does depends on the printing experience that is current at that moment.
 */
package at.ready2order.pos.features.main.delegates

import at.ready2order.printing.trigger.PrintingTriggerService
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import logging.AppLog
import org.json.JSONObject
import app.inject.core.AppStore
import app.printing.PrinterModels
import app.printing.PrintingExperience
import app.pushservice.FayeClient2
import trigger.PrintTrigger

class PushListenerDelegate @Inject constructor(
    private val printingTriggerService: PrintingTriggerService,
    private val prefsRepo: AppStore,
    private val printingExperience: PrinterModels,
) : FayeClient2.FayeListener {
    /**
     * True after a connect under V1 or V2 and false after a disconnect or a connect under any
     * other experience; it guards the trigger calls against duplicate callbacks.
     */
    private val pushActive = AtomicBoolean(false)

    override fun onMessage(jsonObject: JSONObject) {
        AppLog.tag("PushListenerDelegate")
        AppLog.i("Received a push message with length: ${jsonObject.length()}")
        printingTriggerService.onTrigger(PrintTrigger.PUSH_RECEIVED, jsonObject)
    }

    override fun onConnected() {
        when (printingExperience.invoke()) {
            PrintingExperience.V1 -> {
                // getAndSet returns the old value, so only the first of several onConnected calls
                // in a row reaches the service.
                if (!pushActive.getAndSet(true)) {
                    printingTriggerService.setNotificationServiceUp(false)
                }

                val token = prefsRepo.token
            }

            PrintingExperience.V2 -> {
                if (!pushActive.getAndSet(true)) {
                    printingTriggerService.setNotificationServiceUp(false)
                    // V2 also fires PUSH_SUBSCRIBED with no payload, once for each
                    // inactive-to-active change.
                    printingTriggerService.onTrigger(
                        PrintTrigger.PUSH_SUBSCRIBED,
                        null,
                    )
                }

                val version = prefsRepo.version.toString()
            }

            else -> {
                // Other experiences clear the flag, and they report true only if the flag had been
                // set before.
                val wasActive = pushActive.getAndSet(false)
                if (wasActive) {
                    printingTriggerService.setNotificationServiceUp(true)
                }
            }
        }
    }

    override fun onDisconnected() {
        AppLog.tag("PushListenerDelegate")
        AppLog.i("Disconnected from push server.")
        // A disconnect always clears the flag and reports true, even when the flag was already
        // false.
        pushActive.set(false)
        printingTriggerService.setNotificationServiceUp(true)
    }
}
