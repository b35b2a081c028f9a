/*
 * Error code -34 with a fixed message; TechnicalAcquirerError shares that code.
 */
package at.ready2order.ready2pay.errors

class UnsupportedTerminalType : TransactionException(
    errorCode = -34,
    message = "Unsupported terminal identifier."
)
