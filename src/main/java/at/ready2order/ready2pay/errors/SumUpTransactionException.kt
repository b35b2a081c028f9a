/*
 * Puts an unexpected integer code into its message, under the shared error code -3.
 */
package at.ready2order.ready2pay.errors

class SumUpTransactionException(code: Int) :
    TransactionException(errorCode = -3, message = "Unexpected sumup exception code: '$code'")
