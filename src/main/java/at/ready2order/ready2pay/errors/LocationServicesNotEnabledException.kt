/*
 * Error code -6 with no message or cause.
 */
package at.ready2order.ready2pay.errors

class LocationServicesNotEnabledException : TransactionException(errorCode = -6)
