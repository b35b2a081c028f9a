/*
 * Abstract Exception base that gives every error here an integer errorCode, set once at
 * construction; message and cause default to null. Codes repeat across types, so tell failures
 * apart by type.
 */
package at.ready2order.ready2pay.errors

abstract class TransactionException : Exception {
    val errorCode: Int

    constructor(errorCode: Int, message: String? = null, cause: Throwable? = null) : super(
        message,
        cause
    ) {
        this.errorCode = errorCode
    }
}
