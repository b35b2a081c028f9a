/*
 * Error code -3 with a fixed message; several other exceptions share that code.
 */
package at.ready2order.ready2pay.errors

class InternalDeviceErrorException : TransactionException(
    errorCode = -3,
    message = "Unexpected internal tecs error"
)
