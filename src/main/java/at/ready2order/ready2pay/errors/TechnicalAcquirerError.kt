/*
 * Error code -34 with no message or cause; UnsupportedTerminalType uses the same code.
 */
package at.ready2order.ready2pay.errors

class TechnicalAcquirerError : TransactionException(errorCode = -34)
