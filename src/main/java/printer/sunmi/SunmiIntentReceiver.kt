/*
 * Turns Sunmi broadcast intents into session cancellation. The action string is matched back to
 * its IntentAction code, and the listed error codes cancel the session's coroutine scope with a
 * CancellationException whose cause carries the code and its description. Other recognized codes
 * are ignored, and a missing or unrecognized action throws.
 */
package printer.sunmi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import at.ready2order.printer.sunmi.SunmiException
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException

class SunmiIntentReceiver(private val sunmiPrinterSession: SunmiPrinterSession): BroadcastReceiver() {

    lateinit var context: Context

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: error("Intent without action received")

        val code = IntentAction.intValues().find { IntentAction.actionOf(it) == action }
        checkNotNull(code) { "unrecognized action \"$action\", check intent filter" }
        when (code) {
            2, 3, 4, 6, 7, 8, 12, 13 -> {
                val exception = SunmiException.IntentException("Sunmi error intent received: ${IntentAction.describe(code)}", code)

                sunmiPrinterSession.scope.cancel(CancellationException().also { it.initCause(exception) })
            }
        }
    }
}
