/*
 * Error code -16, with the rejected Double amount written into the message.
 */
package at.ready2order.ready2pay.errors

class InvalidAmountException(
    amount: Double
) : TransactionException(
    errorCode = -16,
    message = "Invalid amount: '$amount'"
)
