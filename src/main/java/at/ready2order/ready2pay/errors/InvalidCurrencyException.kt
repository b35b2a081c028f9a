/*
 * Error code -2 with the given currency string quoted in the message;
 * TransactionCancelledException uses the same code.
 */
package at.ready2order.ready2pay.errors

class InvalidCurrencyException(
    currency: String
) : TransactionException(errorCode = -2, message = "Invalid currency '$currency'.")
