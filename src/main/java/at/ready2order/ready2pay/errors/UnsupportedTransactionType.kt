/*
 * Error code -7 with a fixed message and no cause.
 */
package at.ready2order.ready2pay.errors

class UnsupportedTransactionType : TransactionException(
    errorCode = -7,
    message = "Unsupported transaction type."
)
