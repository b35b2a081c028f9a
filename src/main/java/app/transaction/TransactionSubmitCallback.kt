/*
 * Receives the answer to the refund mutation sent for one transaction result. A network failure,
 * or a response that carries errors, goes to the handler's retryOrFail with a message. Any other
 * response records success with the refund bill ID, if there is one, and releases the handler's
 * semaphore.
 */
package app.transaction

import app.graphql.refund.RefundTransactionMutation
import at.ready2order.pos.features.javascript.handler.TransactionHandler
import at.ready2order.ready2pay.models.TransactionResult
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import logging.AppLog

class TransactionSubmitCallback(
    val transactionHandler: TransactionHandler,
    val result: TransactionResult
) :
    ApolloCall.Callback<RefundTransactionMutation.Data>() {

    override fun onFailure(e: ApolloException) {
        AppLog.tag("TransactionInfoHandler")
        AppLog.error(
            "The transaction ${result.info.transactionId} failed to submit to the server",
            e
        )
        transactionHandler.retryOrFail(result, e.localizedMessage)
    }

    override fun onResponse(response: Response<RefundTransactionMutation.Data>) {
        // Errors that the handler reports as already marked with the same result count as success,
        // and so does a null or empty error list.
        if (response.errors != null && response.errors!!.isNotEmpty() && !transactionHandler.isAlreadyMarkedWithSameResult(
                response.errors!!
            )
        ) {
            AppLog.tag("TransactionInfoHandler")
            AppLog.debug("Transaction update fails: " + response.errors!![0].message)
            // Only the first error's message is passed on, and the method returns before the
            // semaphore release below.
            retryOrFailWith(response.errors!![0].message)
            return
        }
        // A response without a refund bill (e.g. already marked with the same result) is a
        // success without billId.
        transactionHandler.setSuccessResult(
                result.info.transactionId,
                response.data?.terminalTransactionRefundSuccess?.bill?.id
            )
        AppLog.tag("TransactionInfoHandler")
        AppLog.info("Transaction update success: $response")
        // The release comes after the result is stored; neither failure path in this class
        // releases the semaphore.
        transactionHandler.resultSemaphore.release()
    }

    private fun retryOrFailWith(message: String) {
        transactionHandler.retryOrFail(
            result,
            message
        )
    }

}
