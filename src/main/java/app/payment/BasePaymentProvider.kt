/*
 * Provides shared state and helpers for terminal payment providers. The lateinit fields must be
 * assigned before they are read, or Kotlin throws. isInitialized checks the initialized flag and
 * reports failure through callback when it is false. waitForResumedState suspends until the
 * hosting activity reaches RESUMED, or until a timeout. The default activity-result handlers
 * consume nothing.
 */
package app.payment

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.actions.JournalEntryType
import app.payment2.TerminalServiceConfig
import at.ready2order.ready2pay.errors.PaymentProviderNotInitializedException
import at.ready2order.ready2pay.models.TerminalJob
import at.ready2order.ready2pay.models.TransactionResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLog
import payment.TransactionInfo
import paymentprovider.TerminalProvider

abstract class BasePaymentProvider : TerminalProvider {
    lateinit var config: TerminalServiceConfig
    open lateinit var activity: AppCompatActivity
    lateinit var terminalJob: TerminalJob
    lateinit var callback: TerminalProvider.ProviderListener
    lateinit var intentLauncher: ActivityResultLauncher<Intent>
    lateinit var altIntentLauncher: ActivityResultLauncher<Intent>

    /**
     * Starts false and is changed only by code outside this class; isInitialized reads it.
     */
    var initialized = false

    // The timestamp when the payment provider instance was created.
    val createdAt = System.currentTimeMillis()

    /**
     * Returning false tells the caller that this provider did not handle the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, payload: Intent?) = false
    override fun handleActivityResult(activityResult: ActivityResult, type: JournalEntryType?) {}

    /**
     * When the flag is false, this reports the failure to callback.onFailure with an empty
     * TransactionInfo plus the exception's error code and message, then returns false. callback
     * must therefore be assigned before this call.
     */
    fun isInitialized(): Boolean {
        if (!initialized) {
            val exception = PaymentProviderNotInitializedException()
            val enrichedTransactionResult = TransactionResult(TransactionInfo(), exception.errorCode, exception.message)
            callback.onFailure(exception, enrichedTransactionResult)
        }
        return initialized
    }

    /**
     * Must run inside a coroutine. Returns at once if the activity is already RESUMED; otherwise
     * it polls and returns either way, never throwing on timeout.
     */
    suspend fun waitForResumedState() {
        if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            AppLog.tag("PaymentProvider")
            AppLog.debug("Not in RESUMED state, waiting...")

            // max wait: 5 seconds
            val maxWaitTime = 5_000L

            // wait for resumed state
            val timeout = withTimeoutOrNull(maxWaitTime) {
                // Checks every 100 ms, so about 50 checks fit within the 5000 ms limit.
                while (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
                    delay(100)
                }
            }

            // withTimeoutOrNull yields null only when the 5 s limit ran out; execution still
            // continues after the warning.
            if (timeout == null) {
                AppLog.tag("PaymentProvider")
                AppLog.warning("Trying to put app in foreground failed after %dms", maxWaitTime)
            }

            AppLog.tag("PaymentProvider")
            AppLog.debug("Continuing now...")
        }
    }
}
