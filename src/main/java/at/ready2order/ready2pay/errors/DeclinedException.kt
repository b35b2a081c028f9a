/*
 * Error code -4 with neither message nor cause, so getMessage returns null.
 */
package at.ready2order.ready2pay.errors

class DeclinedException : TransactionException(errorCode = -4)
