/*
 * Error code -1 with no message; keeps an optional cause, which the Moshi parser supplies.
 */
package at.ready2order.ready2pay.errors

class TerminalJobParsingException(cause: Throwable? = null) : TransactionException(
    errorCode = -1,
    cause = cause
)
