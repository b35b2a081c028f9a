/*
 * Fixed failure with error code -17, a constant message and no cause.
 */
package at.ready2order.ready2pay.errors

class InvalidCardTypeException : TransactionException(-17, "The card type is nor supported")
