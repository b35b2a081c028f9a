package paymentprovider

import android.content.Intent
import androidx.activity.result.ActivityResult
import app.actions.JournalEntryType
import at.ready2order.ready2pay.models.TerminalCloseDay
import at.ready2order.ready2pay.models.TerminalJob
import at.ready2order.ready2pay.models.TerminalPayment
import at.ready2order.ready2pay.models.TransactionResult

/**
 * A payment terminal provider: set up with a job, then started; activity results of the terminal
 * app are handed to it.
 */
interface TerminalProvider {
    /**
     * Comes before startTransaction; SumUpProvider answers with onJob, or with onFailure for a job
     * it can't run.
     */
    fun init()
    fun startTransaction()
    fun onActivityResult(requestCode: Int, resultCode: Int, payload: Intent?): Boolean
    fun handleActivityResult(activityResult: ActivityResult, type: JournalEntryType?)

    /**
     * Receives the provider's results: the job is ready to start, a payment, a day closing or a
     * failure.
     */
    interface ProviderListener {
        // result carries the error code and message of the failure, as SumUpProvider fills it.
        fun onFailure(error: Throwable, result: TransactionResult)
        fun onSuccess(payment: TerminalPayment, result: TransactionResult)
        fun onCloseDay(closeDay: TerminalCloseDay)
        fun onJob(job: TerminalJob)
    }
}
