/*
 * Passes an error code, message and optional cause, all chosen by the caller, unchanged to
 * TransactionException.
 */
package at.ready2order.ready2pay.errors

class TecsTransactionException(
    errorCode: Int,
    message: String?,
    cause: Throwable? = null
) : TransactionException(
    errorCode = errorCode,
    message = message,
    cause = cause
)
