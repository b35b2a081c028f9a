/*
 * Fixed failure with error code -21, a constant message and no cause.
 */
package at.ready2order.ready2pay.errors

class CardExpiredException : TransactionException(-21, "The card is expired")
