/*
 * Card-reader payment provider. init accepts only authorization jobs and reports the job back.
 * startTransaction then turns the job into a checkout and maps the SDK result to a success payment
 * or a failure. Both outcomes go to the callback inherited from the base provider, and
 * startTransaction does nothing unless init set initialized.
 */
package sumup

import app.payment.BasePaymentProvider
import at.ready2order.ready2pay.errors.SumUpTransactionException
import at.ready2order.ready2pay.errors.UnsupportedTransactionType
import at.ready2order.ready2pay.models.TerminalPayment
import at.ready2order.ready2pay.models.TransactionResult
import com.fenvevo.merchant.reader.api.SumUpAPI
import logging.AppLog
import org.json.JSONObject
import payment.TransactionInfo
import payment.TransactionType

/**
 * Payment provider for the card-reader SDK: a payment job becomes an SDK checkout, and its result
 * is reported through the callback.
 */
class SumUpProvider : BasePaymentProvider() {

    override fun init() {
        // Any other transaction type fails at once through the callback, with an empty transaction
        // info. initialized stays false, so a later startTransaction returns without checking out.
        if (terminalJob.transactionType != TransactionType.AUTHORIZATION) {
            initialized = false
            val exception = UnsupportedTransactionType()
            callback.onFailure(exception, TransactionResult(TransactionInfo(), exception.errorCode, exception.message))
            return
        }
        initialized = true
        callback.onJob(terminalJob)
    }

    override fun startTransaction() {
        if (!isInitialized()) return
        // A null currency becomes an empty string. The job's reference id is the checkout title,
        // and its transaction id is the foreign id.
        val payment = SumUpAPI.Payment(
            total = terminalJob.value,
            currency = terminalJob.currency.orEmpty(),
            title = terminalJob.referenceId,
            foreignTransactionId = terminalJob.transactionId
        )
        SumUpAPI.checkout(payment) { result ->
            if (result.isSuccessful) {
                // The provider data is stored as a JSON string. transactionDuration is
                // milliseconds since createdAt: created at 1000 and finished at 4500 gives 3500.
                val providerData = JSONObject()
                    .put("transactionCode", result.transactionCode)
                    .put("transactionId", terminalJob.transactionId)
                    .put("transactionDuration", System.currentTimeMillis() - createdAt)
                    .toString()
                // amount turns the SDK's decimal amount into cents with rounding, so 7.499 becomes
                // round(749.9) = 750. The result info carries code 0 and no message.
                callback.onSuccess(
                    TerminalPayment(
                        resultCode = result.resultCode.toString(),
                        authorizationResult = providerData,
                        transactionId = result.transactionCode,
                        pan = result.cardLastDigits,
                        cardName = result.cardType,
                        receiptNumber = result.transactionCode,
                        responseText = result.message,
                        currencyCode = result.currency,
                        amount = Math.round(result.amount * 100),
                        providerType = 2,
                        os = config.operatingSystem,
                        osVersion = config.operatingSystemVersion,
                        appVersionName = config.appVersionName,
                        appVersionCode = config.appVersionCode
                    ),
                    TransactionResult(TransactionInfo(), 0, null)
                )
            } else {
                AppLog.tag("SumUpProvider")
                AppLog.warn("Checkout failed with code %d: %s", result.resultCode, result.message)
                // A failed checkout logs its code and message, then reports an exception built
                // from the SDK result code.
                val exception = SumUpTransactionException(result.resultCode)
                callback.onFailure(exception, TransactionResult(TransactionInfo(), exception.errorCode, exception.message))
            }
        }
    }
}
