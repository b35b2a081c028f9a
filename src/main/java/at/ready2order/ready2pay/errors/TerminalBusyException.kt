/*
 * Error code -20 passed by position, which leaves message and cause null.
 */
package at.ready2order.ready2pay.errors

class TerminalBusyException : TransactionException(-20)
