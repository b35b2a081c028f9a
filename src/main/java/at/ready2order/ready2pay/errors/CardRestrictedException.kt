/*
 * Fixed failure reporting error code -19 with a constant message and no cause.
 */
package at.ready2order.ready2pay.errors

class CardRestrictedException : TransactionException(-19, "The card is expired")
