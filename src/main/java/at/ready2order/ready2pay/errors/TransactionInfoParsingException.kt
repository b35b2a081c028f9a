/*
 * Error code -1, the same as TerminalJobParsingException, with no message or cause.
 */
package at.ready2order.ready2pay.errors

class TransactionInfoParsingException : TransactionException(
    errorCode = -1
)
