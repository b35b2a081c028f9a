/*
 * Exception carrying error code -39, with no message or cause.
 */
package at.ready2order.ready2pay.errors

class CardCompleteNotInstalledException : TransactionException(errorCode = -39)
