/*
 * Carries error code -38 with a message the caller supplies, and no cause.
 */
package at.ready2order.ready2pay.errors

class CloseDayFailedException(
    message: String
) : TransactionException(errorCode = -38, message = message)
