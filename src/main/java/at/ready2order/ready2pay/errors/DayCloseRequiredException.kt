/*
 * Error code -42 with a fixed message; no cause is attached.
 */
package at.ready2order.ready2pay.errors

class DayCloseRequiredException : TransactionException(-42, "A day close is required before this transaction")
