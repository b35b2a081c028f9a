/*
 * Positive error code 1999 with a fixed message, unlike the negative codes of most siblings.
 */
package at.ready2order.ready2pay.errors

class PaymentProviderNotInitializedException : TransactionException(
    errorCode = 1999,
    message = "PaymentProvider has not been initialized yet."
)
