/*
 * Forwards a terminal provider's four listener events to the transaction handler. Failures and
 * successes are logged with the transaction id under the TransactionInfoHandler tag; close-day and
 * job events pass through without a log line.
 */
package transaction

import at.ready2order.pos.features.javascript.handler.TransactionHandler
import at.ready2order.ready2pay.models.TerminalCloseDay
import at.ready2order.ready2pay.models.TerminalJob
import at.ready2order.ready2pay.models.TerminalPayment
import at.ready2order.ready2pay.models.TransactionResult
import logging.AppLog
import paymentprovider.TerminalProvider

/**
 * Listener of a payment started by the handler: logs each result with the transaction id and
 * hands it to the handler.
 */
class PaymentStartCallback(
    private val handler: TransactionHandler,
    private val transactionId: String
) : TerminalProvider.ProviderListener {

    /**
     * The log uses only error.message, which a Kotlin template prints as null when absent. The
     * result reaches the handler unchanged.
     */
    override fun onFailure(error: Throwable, result: TransactionResult) {
        AppLog.logger.tag("TransactionInfoHandler").info("Terminal reported failure for \"$transactionId\": ${error.message}")
        handler.onFailure(error, result)
    }

    override fun onSuccess(payment: TerminalPayment, result: TransactionResult) {
        AppLog.logger.tag("TransactionInfoHandler").info("Terminal reported success for \"$transactionId\"")
        handler.onSuccess(payment, result)
    }

    override fun onCloseDay(closeDay: TerminalCloseDay) {
        handler.onCloseDay(closeDay)
    }

    /**
     * Job events, such as the one a provider's init reports before its transaction starts, reach
     * the handler without logging.
     */
    override fun onJob(job: TerminalJob) {
        handler.onJob(job)
    }
}
