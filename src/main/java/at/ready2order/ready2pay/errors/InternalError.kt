/*
 * Reports the shared error code -3 with a fixed message and no cause.
 */
package at.ready2order.ready2pay.errors

class InternalError(code : Int = 0) : TransactionException(
    errorCode = -3,
    message = "null"
)
