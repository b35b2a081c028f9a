// Stand-in for the card-reader SDK's checkout facade (com.fenvevo.merchant.reader.api.SumUpAPI); the SDK and its reader
// device are not here. The reader's answer is decided from the amount: it approves amounts above 0 up to the
// reader's limit and declines the others.
package com.fenvevo.merchant.reader.api

import java.util.UUID

object SumUpAPI {
    const val READER_LIMIT = 5000.0

    /** Result codes as the SDK reports them. */
    const val RESULT_SUCCESSFUL = 1
    const val RESULT_ERROR_TRANSACTION_FAILED = 2
    const val RESULT_ERROR_NOT_LOGGED_IN = 6

    class Payment(
        val total: Double,
        val currency: String,
        val title: String?,
        val foreignTransactionId: String?
    )

    class Result(
        val resultCode: Int,
        val message: String,
        val transactionCode: String?,
        val cardType: String?,
        val cardLastDigits: String?,
        val amount: Double,
        val currency: String
    ) {
        val isSuccessful: Boolean get() = resultCode == RESULT_SUCCESSFUL
    }

    /** Runs a checkout on the reader; the result is handed to [onResult] on the calling thread. */
    fun checkout(payment: Payment, onResult: (Result) -> Unit) {
        if (SumUpState.context == null) {
            onResult(Result(RESULT_ERROR_NOT_LOGGED_IN, "SumUpState.init was not called", null, null, null, payment.total, payment.currency))
            return
        }
        val approved = payment.total > 0.0 && payment.total <= READER_LIMIT
        onResult(
            if (approved) {
                val code = UUID.nameUUIDFromBytes("${payment.foreignTransactionId}:${payment.total}".toByteArray())
                    .toString().replace("-", "").take(10).uppercase()
                Result(RESULT_SUCCESSFUL, "Transaction successful.", code, "VISA", "0119", payment.total, payment.currency)
            } else {
                Result(RESULT_ERROR_TRANSACTION_FAILED, "Transaction declined for amount ${payment.total}.", null, null, null, payment.total, payment.currency)
            }
        )
    }
}
