package at.ready2order.ready2pay.models

import payment.TransactionInfo

/**
 * Outcome of a terminal job: the transaction it belongs to, the error code (0 on success) and the
 * error text.
 */
data class TransactionResult(
    var info: TransactionInfo,
    val errorCode: Int,
    val errorDescription: String?
)
