/*
 * Fixed failure with error code -25, a constant message and no cause.
 */
package at.ready2order.ready2pay.errors

class CommunicationErrorException : TransactionException(-25, "Error raised on communication with the tecs engine")
