/*
 * Logs broadcasts carrying an int "status" extra and skips any status equal to the last one seen.
 * The last value lives in the companion, so it is shared across receiver instances for the life of
 * the process. Codes 100 to 105 are logged by name and all others as UNKNOWN(n).
 */
package at.ready2order.tecs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.AppLog

class TecsStatusReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // An intent whose extras exist but lack the status key is logged and ignored.
        if (intent == null || (intent.extras?.containsKey("status") == false)) {
            AppLog.logger.tag("TecsStatusReceiver").info("TecsStatusReceiver was triggered with empty intent.")
            return
        }

        // Only report a status that differs from the last one received
        if (lastStatus == intent.getIntExtra("status", -1))
            return

        // The status is stored before it is mapped, so unknown codes are remembered too: the
        // sequence 105, 105, 999, 105 logs 105, 999 and 105.
        lastStatus = intent.getIntExtra("status", -1)

        val statusText = when (lastStatus) {
            100 -> "STATUS_SERVICE_ALIVE"
            101 -> "STATUS_SERVICE_STOPPED"
            102 -> "STATUS_INTERPRET_STOPPED"
            103 -> "STATUS_SERVICE_LAUNCHED"
            104 -> "STATUS_SERVICE_RELOADING"
            105 -> "STATUS_SERVICE_READY_TO_PAY"
            else -> "UNKNOWN(${lastStatus})"
        }

        AppLog.logger.tag("TecsStatusReceiver").info("Received Tecs NaTALI status: $statusText")
    }

    companion object {
        /** The last status received, shared by every instance; -1 before the first. */
        @JvmStatic
        var lastStatus: Int = -1
    }
}
