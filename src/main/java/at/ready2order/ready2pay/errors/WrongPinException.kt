/*
 * Fixed failure with error code -22, a constant message and no cause.
 */
package at.ready2order.ready2pay.errors

class WrongPinException : TransactionException(-22, "Wrong pin for card")
