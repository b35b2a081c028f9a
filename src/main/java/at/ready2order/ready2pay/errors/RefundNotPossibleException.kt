/*
 * Fixed failure with error code -41, a constant message and no cause.
 */
package at.ready2order.ready2pay.errors

class RefundNotPossibleException : TransactionException(-41, "Refund is not possible")
