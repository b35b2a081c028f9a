/*
 * Error code -30 alone; message and cause default to null.
 */
package at.ready2order.ready2pay.errors

class TerminalCredentialsInvalidException : TransactionException(-30)
