/*
 * Error code -2 with an optional message, null by default, and no cause.
 */
package at.ready2order.ready2pay.errors

class TransactionCancelledException(message: String? = null) : TransactionException(
    errorCode = -2,
    message = message
)
