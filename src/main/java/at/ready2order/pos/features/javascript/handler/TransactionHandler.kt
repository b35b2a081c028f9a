/*
 * Turns a JSON request from the web page into a card terminal transaction and blocks until its
 * outcome has been reported to the GraphQL backend. handle checks the input, claims the single
 * in-progress slot, builds an Apollo client with the request's API token, starts the terminal job
 * on a worker thread and then waits on resultSemaphore. The terminal reports back through
 * onSuccess, onFailure, onJob and onCloseDay. Success and failure are sent to the server by
 * mutations whose callbacks either retry with growing delays on the main looper or, when a stored
 * payment cannot be recorded, start a cancel job. The result paths write resultJson and then
 * release the semaphore, which lets handle return that JSON and clear the per-transaction state.
 */
package at.ready2order.pos.features.javascript.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import at.ready2order.ready2pay.models.TerminalCloseDay
import at.ready2order.ready2pay.models.TerminalJob
import at.ready2order.ready2pay.models.TerminalPayment
import at.ready2order.ready2pay.models.TransactionResult
import at.ready2order.utils.ApolloClientProvider
import app.jsbridge.JsonRequestHandler
import com.apollographql.apollo.exception.ApolloException
import device.DeviceInfo2
import com.apollographql.apollo.api.Response as ApolloResponse
import com.apollographql.apollo.api.Error as GraphqlError
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import printer.delegation.TerminalTransactionDataInput
import printer.delegation.TerminalTransactionFailureInput
import printer.delegation.TerminalTransactionRefundFailureInput
import printer.delegation.TerminalTransactionRefundSuccessInput
import printer.delegation.TerminalTransactionSuccessInput
import inputs.TransactionRefundType
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.math.pow
import app.transaction.ActionRunnable
import app.transaction.AutoCancelCallback
import at.ready2order.ready2pay.TerminalServiceImpl
import app.payment2.TerminalServiceConfig
import logging.AppLog
import app.graphql.refund.RefundFailureTransactionMutation
import app.graphql.refund.RefundTransactionMutation
import app.graphql.refund.TerminalTransactionFailureMutation
import app.graphql.refund.TerminalTransactionSuccessMutation
import org.json.JSONObject
import payment.PaymentProvider
import payment.TransactionInfo
import paymentprovider.TerminalProvider
import transaction.PaymentStartCallback
import app.transaction.TransactionAction
import app.transaction.TransactionSubmitCallback
import app.webview.WebViewVersion

/**
 * One instance serves one transaction at a time. transactionInfo, apolloClient, retryCount and
 * resultJson all describe the transaction that currently holds inProgress, and the next accepted
 * handle call overwrites them.
 */
class TransactionHandler @Inject constructor(
    val activity: AppCompatActivity,
    val apolloClientProvider: ApolloClientProvider
) : JsonRequestHandler,
    TerminalProvider.ProviderListener {

    /**
     * Replaced on each accepted handle call with a client built from that request's apiToken.
     */
    lateinit var apolloClient: ApolloClient
    /**
     * Set by handle and replaced by cancelAuthorization with a cancel copy. The result paths work
     * on result.info copies, so edits to result.info leave this field unchanged.
     */
    lateinit var transactionInfo: TransactionInfo

    /**
     * Shared by all three retry methods and reset only in handle. Payment, refund and failure
     * retries within one transaction therefore draw on the same MAX_RETRIES budget.
     */
    var retryCount = 0
    /**
     * Written by setFailureResult or setSuccessResult before a release. handle returns whatever
     * object this holds once acquire returns.
     */
    var resultJson: JSONObject = JSONObject()
    /**
     * Guards handle so that a second request is refused with -2003 instead of overwriting the
     * fields of the running transaction.
     */
    val inProgress: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts with no permits, so acquire in handle waits for the first release. A release that
     * happens before handle reaches acquire is kept as a permit and is not lost.
     */
    val resultSemaphore = Semaphore(0)

    @Inject
    lateinit var terminalService: TerminalServiceImpl

    override val typeName: String
        get() = "StartTerminalTransaction"

    /**
     * Blocks the calling thread until a result path releases the semaphore. Retries are posted to
     * the main looper, so calling this on the main thread would keep those retries from ever
     * running.
     */
    override fun handle(input: JSONObject?): JSONObject {
        // Input is rejected before inProgress is set, so this early return needs no cleanup. The
        // reply is a new object, so resultJson of a transaction still running is left alone.
        if (input == null) {
            AppLog.logger.tag(TAG).debug("No input")
            return failureJson(-2001, "", "No input at start transaction")
        }

        // optString falls back to "" when the key is missing, so a missing id and an empty id both
        // end with -2002.
        val transactionId = input.optString("transactionId", "")
        if (transactionId.isEmpty()) {
            AppLog.logger.tag(TAG).debug("No transaction id provided in input")
            return failureJson(-2002, "", "No transaction id provided in input")
        }
        // compareAndSet makes the check and the claim one atomic step, so two concurrent calls
        // cannot both pass. The flag is cleared only after the semaphore has been acquired.
        if (!inProgress.compareAndSet(false, true)) {
            AppLog.logger.tag(TAG).debug("A transaction is already in progress.")
            return failureJson(-2003, transactionId, "A transaction is already in progress")
        }

        transactionInfo = TransactionInfo(input)

        // The client must exist before the terminal thread starts, because the result callbacks
        // send their mutations through apolloClient.
        initApolloClient(transactionInfo.apiToken)

        val terminalJob = TerminalJob(transactionInfo)

        // Each new transaction starts with the full retry budget.
        retryCount = 0
        AppLog.logger.tag(TAG)
            .info("Starting transaction (${transactionInfo.provider}) \"${transactionInfo.transactionId}\" with amount ${transactionInfo.amount} (Currency: ${transactionInfo.currencyCode})...")

        // Only HOBEX_TECS jobs store their transaction id and token as device extras. After the
        // result, both extras are overwritten with empty strings for every provider.
        if (transactionInfo.provider == PaymentProvider.HOBEX_TECS) {
            DeviceInfo2.setExtra(
                activity,
                ACTIVE_TERMINAL_JOB_TRANSACTION_ID_KEY,
                transactionInfo.transactionId
            )
            DeviceInfo2.setExtra(
                activity,
                ACTIVE_TERMINAL_JOB_API_TOKEN_KEY,
                transactionInfo.apiToken
            )
        }

        // startPayment runs on its own thread so that this thread can park on the semaphore.
        // PaymentStartCallback receives this handler and the transaction id.
        Thread {
            terminalService.startPayment(
                osVersionInfo,
                activity,
                terminalJob,
                PaymentStartCallback(this, transactionInfo.transactionId)
            )
        }.start()

        // blocks until one of the result paths releases the semaphore
        resultSemaphore.acquire()

        // This read sees the value written before the matching release, because a semaphore
        // release happens-before the acquire it satisfies.
        AppLog.logger.tag(TAG)
            .info("Payment ${transactionInfo.transactionId} result in ${resultJson.toString(0)}")
        // inProgress is cleared only after the result is in, so new requests stay refused while
        // callbacks may still touch the shared fields.
        inProgress.set(false)
        DeviceInfo2.setExtra(activity, ACTIVE_TERMINAL_JOB_TRANSACTION_ID_KEY, "")
        DeviceInfo2.setExtra(activity, ACTIVE_TERMINAL_JOB_API_TOKEN_KEY, "")
        activity.runOnUiThread(ActionRunnable(0))
        return resultJson
    }

    /**
     * Releases without writing resultJson, so handle returns whatever resultJson held last.
     */
    override fun onCloseDay(day: TerminalCloseDay) {
        resultSemaphore.release()
    }

    /**
     * Cancel and refund jobs report through the refund-failure mutation; every other type uses the
     * plain failure mutation. The copy of transactionInfo keeps later changes to the field out of
     * what is sent.
     */
    override fun onFailure(error: Throwable, result: TransactionResult) {
        AppLog.logger.tag(TAG)
            .info("The transaction ${transactionInfo.transactionId} was failed. Error code: ${result.errorCode} Message: ${result.errorDescription}")
        activity.runOnUiThread(ActionRunnable(1))
        result.info = transactionInfo.copy()
        // The comparison is exact and case-sensitive. For example, a type of "Cancel" goes to
        // sendFailureResult.
        if (result.info.type == "cancel" || result.info.type == "refund") {
            sendRefundFailure(result)
        } else {
            sendFailureResult(result)
        }
    }

    /**
     * A successful cancel or refund is stored here through RefundTransactionMutation. Any other
     * type goes to sendSuccessResult, which has its own retry and cancel handling.
     */
    override fun onSuccess(payment: TerminalPayment, result: TransactionResult) {
        AppLog.logger.tag(TAG).info("The transaction ${transactionInfo.transactionId} was successful")
        AppLog.logger.tag(TAG).info("The transaction result with card \"${payment.cardName.orEmpty()}\" and receipt number \"${payment.receiptNumber.orEmpty()}\" was successful")
        result.info = transactionInfo.copy()
        // cardName is set only on the copy, so the transactionInfo field keeps its old value.
        result.info.cardName = payment.cardName.orEmpty()
        if (result.info.type == "cancel" || result.info.type == "refund") {
            AppLog.logger.tag(TAG).info("Sending successful refund-result to the server...")

            // The outcome of this mutation goes to TransactionSubmitCallback with this handler and
            // the result. Nothing in this method writes resultJson or releases the semaphore.
            apolloClient.mutate(
                RefundTransactionMutation(
                    input = TerminalTransactionRefundSuccessInput(
                        terminalTransactionId = result.info.transactionId,
                        type = TransactionRefundType.values()
                            .firstOrNull {
                                // The type is uppercased before the exact name match. For example,
                                // "refund" is compared against a constant named REFUND.
                                it.name == result.info.type.uppercase()
                            }
                            // unknown types fall back to the last declared type
                            ?: TransactionRefundType.values().last(),
                        terminalTransactionDataInput = TerminalTransactionDataInput(
                            terminalProviderId = (PaymentProvider.fromProviderName(result.info.provider.providerName)
                                ?: PaymentProvider.UNSUPPORTED).terminalProviderId
                                ?: 4,
                            cardName = result.info.cardName,
                            amount = result.info.amount,
                            merchantReceipt = Input.optional(payment.merchantReceipt),
                            customerReceipt = Input.optional(payment.customerReceipt),
                            aid = Input.optional(payment.aid),
                            cardHolderVerificationMethod = Input.optional(payment.cardHolderVerificationMethod),
                            expiryDate = Input.optional(payment.expiryDate),
                            pan = Input.optional(payment.pan),
                            traceNumber = Input.optional(payment.traceNumber),
                            additionalText = Input.optional(payment.additionalText),
                            currencyCode = Input.optional(payment.currencyCode),
                            receiptNumber = Input.optional(payment.receiptNumber),
                            rawResponse = Input.optional(payment.authorizationResult)
                        )
                    )
                )
            )
                .enqueue(
                    TransactionSubmitCallback(
                        this,
                        result
                    )
                )

        } else {
            sendSuccessResult(payment, result)
        }
    }

    /**
     * Each call replaces apolloClient with a new client that carries the WebView user agent and
     * the given token.
     */
    fun initApolloClient(authToken: String) {
        val userAgent = WebViewVersion.buildUserAgent(activity)
        apolloClient = apolloClientProvider.buildClient(userAgent, authToken)
    }

    /**
     * Reports a non-refund failure, sending the terminal's error code as a string. For example,
     * errorCode -5 is sent as "-5". Transport errors and unaccepted GraphQL errors go to
     * retryFailedRefundSubmit.
     */
    fun sendFailureResult(result: TransactionResult) {
        AppLog.logger.tag(TAG)
            .info("Sending failure-result of transaction \"${result.info.transactionId}\" to server...")
        val request = TerminalTransactionFailureMutation(
            input = TerminalTransactionFailureInput(
                result.info.transactionId,
                "${result.errorCode}"
            )
        )
        // The catch gives an ApolloException thrown while enqueuing the same retry as one reported
        // through onFailure.
        try {
            apolloClient.mutate(request)
                .enqueue(object :
                    ApolloCall.Callback<TerminalTransactionFailureMutation.TerminalTransactionFailureData>() {
                    override fun onFailure(e: ApolloException) {
                        AppLog.logger.tag(TAG)
                            .error(
                                "The transaction ${result.info.transactionId} failed to submit to the server",
                                e
                            )
                        retryFailedRefundSubmit(result, e.localizedMessage)
                    }

                    override fun onResponse(response: ApolloResponse<TerminalTransactionFailureMutation.TerminalTransactionFailureData>) {
                        // An answer that the transaction was already marked with the same result,
                        // or is already completed, counts as stored. Only other errors are
                        // retried, with the first error's message as the reason. Both checks look
                        // only at the first error.
                        if (!response.errors.isNullOrEmpty()
                            && !isAlreadyMarkedWithSameResult(response.errors!!)
                            && !isAlreadyCompleted(response.errors!!)
                        ) {
                            retryFailedRefundSubmit(result, response.errors!!.first().message)
                            return
                        }

                        AppLog.logger.tag(TAG)
                            .info("Successfully stored PaymentResult of: ${result.info.transactionId}: $response")
                        // Stores the terminal's own code and description, not the server's
                        // response. A null description becomes an empty message.
                        setFailureResult(
                            result.errorCode,
                            result.info.transactionId,
                            result.errorDescription ?: ""
                        )

                        resultSemaphore.release()
                    }
                })
        } catch (e: ApolloException) {
            AppLog.logger.tag(TAG).error(
                "The transaction ${result.info.transactionId} failed to submit to the server",
                e
            )
            retryFailedRefundSubmit(result, e.localizedMessage)
        }
    }

    /**
     * Follows the same accept-or-retry rules as sendFailureResult, but for cancel and refund jobs.
     * Its retries go through retryOrFail, which shares the same counter and delays.
     */
    fun sendRefundFailure(result: TransactionResult) {
        AppLog.logger.tag(TAG)
            .info("Sending failure-result of refund transaction \"${result.info.transactionId}\" to server...")
        val request = RefundFailureTransactionMutation(
            input = TerminalTransactionRefundFailureInput(
                result.info.transactionId,
                "${result.errorCode}"
            )
        )
        apolloClient.mutate(request)
            .enqueue(object : ApolloCall.Callback<RefundFailureTransactionMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    AppLog.logger.tag(TAG)
                        .error(
                            "The transaction ${result.info.transactionId} failed to submit to the server",
                            e
                        )
                    retryOrFail(result, e.localizedMessage)
                }

                override fun onResponse(response: ApolloResponse<RefundFailureTransactionMutation.Data>) {

                    if (!response.errors.isNullOrEmpty()
                        && !isAlreadyMarkedWithSameResult(response.errors!!)
                        && !isAlreadyCompleted(response.errors!!)
                    ) {
                        AppLog.logger.tag(TAG)
                            .debug("Transaction update fails: ${response.errors!![0].message}")
                        retryOrFail(result, response.errors!![0].message)
                        return
                    }

                    setFailureResult(
                        result.errorCode,
                        result.info.transactionId,
                        result.errorDescription ?: ""
                    )
                    AppLog.logger.tag(TAG).info("Transaction update success: $response")
                    resultSemaphore.release()
                }

            })
    }

    /**
     * The delayed retry calls this again, so each attempt rebuilds the request from the same
     * payment and result.
     */
    fun sendSuccessResult(payment: TerminalPayment, result: TransactionResult) {
        AppLog.logger.tag(TAG).info("Sending success result of transaction \"${result.info.transactionId}\" to server...")
        // The provider id falls back twice. An unknown provider name maps to UNSUPPORTED, and a
        // null terminalProviderId on that entry becomes 4.
        val request = TerminalTransactionSuccessMutation(
            TerminalTransactionSuccessInput(
                result.info.transactionId, TerminalTransactionDataInput(
                    terminalProviderId = (PaymentProvider.fromProviderName(result.info.provider.providerName)
                        ?: PaymentProvider.UNSUPPORTED).terminalProviderId ?: 4,
                    cardName = result.info.cardName,
                    amount = result.info.amount,
                    merchantReceipt = Input.optional(payment.merchantReceipt),
                    customerReceipt = Input.optional(payment.customerReceipt),
                    aid = Input.optional(payment.aid),
                    cardHolderVerificationMethod = Input.optional(payment.cardHolderVerificationMethod),
                    expiryDate = Input.optional(payment.expiryDate),
                    pan = Input.optional(payment.pan),
                    traceNumber = Input.optional(payment.traceNumber),
                    additionalText = Input.optional(payment.additionalText),
                    currencyCode = Input.optional(payment.currencyCode),
                    receiptNumber = Input.optional(payment.receiptNumber),
                    rawResponse = Input.optional(payment.authorizationResult)
                )
            )
        )
        try {
            apolloClient.mutate(request)
                .enqueue(object :
                    ApolloCall.Callback<TerminalTransactionSuccessMutation.TerminalTransactionSuccessData>() {
                    override fun onFailure(e: ApolloException) {
                        AppLog.logger.tag(TAG)
                            .error(
                                "The transaction ${result.info.transactionId} failed to submit to the server",
                                e
                            )
                        retryFailedPaymentSubmit(payment, result, e.localizedMessage)
                    }

                    override fun onResponse(response: ApolloResponse<TerminalTransactionSuccessMutation.TerminalTransactionSuccessData>) {
                        // Only "already marked with the same result" is accepted as stored here.
                        // "Already completed" starts cancelAuthorization for the payment instead
                        // of a retry.
                        if (!response.errors.isNullOrEmpty()
                            && !isAlreadyMarkedWithSameResult(response.errors!!)
                        ) {
                            // getErrorCode returns null when the first error has no string
                            // extensions.code, and the warning then shows "null".
                            val errorCode = getErrorCode(response.errors?.firstOrNull())
                            AppLog.logger.tag(TAG).warn("Sending success result of transaction \"${result.info.transactionId}\" failed with code \"$errorCode\". Response: $response")

                            val isAlreadyCompleted = isAlreadyCompleted(response.errors!!)
                            if (isAlreadyCompleted) {
                                cancelAuthorization(
                                    result.info,
                                    payment
                                )
                                return
                            }

                            // The retry reason is the first error's message, or "" if there is
                            // none.
                            retryFailedPaymentSubmit(
                                payment,
                                result,
                                response.errors?.firstOrNull()?.message.orEmpty()
                            )
                            return
                        }

                        AppLog.logger.tag(TAG)
                            .info("Successfully stored PaymentResult of transaction \"${result.info.transactionId}\" with response: $response")
                        // billId is passed as null on this path.
                        setSuccessResult(result.info.transactionId, null)
                        AppLog.logger.tag(TAG).info("Transaction update success: $response")
                        resultSemaphore.release()
                    }

                })
        } catch (e: ApolloException) {
            AppLog.logger.tag(TAG)
                .error(
                    "The transaction ${result.info.transactionId} failed to submit to the server",
                    e
                )
            retryFailedPaymentSubmit(payment, result, e.localizedMessage)
        }
    }

    /**
     * Only replaces resultJson. Callers release the semaphore afterwards, so handle returns this
     * object.
     */
    fun setFailureResult(errorCode: Int, transactionId: String, errorMessage: String) {
        resultJson = failureJson(errorCode, transactionId, errorMessage)
    }

    /**
     * Used both by handle's early rejections, which return the object directly without touching
     * resultJson, and by setFailureResult.
     */
    private fun failureJson(errorCode: Int, transactionId: String, errorMessage: String): JSONObject =
        JSONObject()
            .put("type", "failure")
            .put("transactionId", transactionId)
            .put("errorCode", errorCode)
            .put("errorMessage", errorMessage)

    /**
     * Android's org.json removes a key when put receives a null value, so a null billId leaves
     * billId out of the reply.
     */
    fun setSuccessResult(transactionId: String, billId: Int?) {
        resultJson = JSONObject()
            .put("type", "success")
            .put("transactionId", transactionId)
            .put("billId", billId)
    }

    /**
     * Retry for sendFailureResult. retryCount is incremented first, and the delay is
     * RETRY_DELAY_IN_SECONDS * 2^retryCount seconds. Attempts 1, 2 and 3 wait 10000, 20000 and
     * 40000 ms. The fourth call exceeds MAX_RETRIES and ends the transaction with -1001 and the
     * last error message.
     */
    fun retryFailedRefundSubmit(result: TransactionResult, errorMessage: String) {
        activity.runOnUiThread(ActionRunnable(1))
        retryCount++
        if (retryCount <= MAX_RETRIES) {
            val delayMilliseconds = RETRY_DELAY_IN_SECONDS.toLong() *
                2.0.pow(retryCount.toDouble()).toLong() * 1000L
            AppLog.logger.tag(TAG)
                .info("Transaction failed because \"$errorMessage\". New try in $delayMilliseconds milliseconds")
            // The action is posted to the main looper to run after the delay; this method returns
            // at once without releasing anything.
            Handler(Looper.getMainLooper()).postDelayed(
                TransactionAction(
                    this,
                    result, 1
                ), delayMilliseconds
            )
        } else {
            AppLog.logger.tag(TAG)
                .warn("Transaction failed because \"$errorMessage\". No more retries, we try $retryCount times")
            setFailureResult(
                -1001,
                result.info.transactionId,
                errorMessage
            )
            resultSemaphore.release()
        }

    }

    /**
     * Retry for sendRefundFailure. It uses the same counter, delay schedule and -1001 ending as
     * retryFailedRefundSubmit, but schedules TransactionAction with 0 and does not post
     * ActionRunnable(1) first.
     */
    fun retryOrFail(result: TransactionResult, errorMessage: String) {
        retryCount++
        if (retryCount <= MAX_RETRIES) {
            val delayMilliseconds = RETRY_DELAY_IN_SECONDS.toLong() *
                2.0.pow(retryCount.toDouble()).toLong() * 1000L
            AppLog.logger.tag(TAG)
                .info("Transaction failed because \"$errorMessage\". New try in $delayMilliseconds milliseconds")
            Handler(Looper.getMainLooper()).postDelayed(
                TransactionAction(
                    this,
                    result, 0
                ), delayMilliseconds
            )

        } else {
            AppLog.logger.tag(TAG)
                .warn("Transaction failed because \"$errorMessage\". No more retries, we try $retryCount times")
            setFailureResult(
                -1001,
                result.info.transactionId,
                errorMessage
            )
            resultSemaphore.release()
        }
    }

    /**
     * Retry for sendSuccessResult. The delayed runnable calls sendSuccessResult again with the
     * same payment and result, and the counter is the one shared with the other retry methods.
     */
    fun retryFailedPaymentSubmit(
        payment: TerminalPayment,
        result: TransactionResult,
        errorMessage: String
    ) {
        activity.runOnUiThread(ActionRunnable(1))
        retryCount++
        if (retryCount <= MAX_RETRIES) {
            val delayMilliseconds = RETRY_DELAY_IN_SECONDS.toLong() *
                2.0.pow(retryCount.toDouble()).toLong() * 1000L
            AppLog.logger.tag(TAG)
                .info("Transaction failed because $errorMessage. Try to send success result to server in ${delayMilliseconds}ms again...")
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                sendSuccessResult(payment, result)
            }, delayMilliseconds)
        } else {
            AppLog.logger.tag(TAG)
                .info("Transaction failed because $errorMessage. No more retries left ($retryCount tries). Trying to cancel/refund transaction now to not charge used card...")
            // Once retries are used up, the stored payment is reversed by provider. NETS_SATURNO
            // posts TransactionAction with 2 to the UI thread, and HOBEX_TECS starts a cancel job.
            // Neither branch releases the semaphore here, so handle keeps waiting for the
            // reversal's own callbacks.
            when (result.info.provider) {
                PaymentProvider.NETS_SATURNO -> {
                    AppLog.logger.tag(TAG).info("Starting refund process...")
                    activity.runOnUiThread(
                        TransactionAction(
                            this,
                            result, 2
                        )
                    )
                }

                PaymentProvider.HOBEX_TECS -> {
                    cancelAuthorization(
                        result.info,
                        payment
                    )
                }

                else -> {
                    AppLog.logger.tag(TAG).warn(
                        "Cancel/Refund for %s is not supported yet and to be implemented",
                        result.info.provider
                    )
                    // Nothing reverses this payment, so the page gets the failure instead of waiting forever.
                    setFailureResult(-1001, result.info.transactionId, errorMessage)
                    resultSemaphore.release()
                }
            }
        }
    }

    /**
     * Restarts the terminal service. It does not touch the semaphore or resultJson.
     */
    override fun onJob(job: TerminalJob) {
        terminalService.start()
    }

    /**
     * This starts a new "cancel" job aimed at the authorization's own transactionId, read from the
     * authorizationResult JSON. If authorizationResult is null it reports a failure and returns
     * before starting anything.
     */
    fun cancelAuthorization(
        transactionInfo: TransactionInfo,
        payment: TerminalPayment
    ) {
        activity.runOnUiThread(ActionRunnable(0))
        // The JSONObject constructor throws JSONException for text that is not a JSON object, and
        // getString throws when transactionId is missing. Neither exception is caught here.
        val successDataObject =
            JSONObject(payment.authorizationResult ?: run {
                setFailureResult(-1001, transactionInfo.transactionId, "No authorization result to cancel")
                resultSemaphore.release()
                return
            })
        val authorizationTransactionId =
            (successDataObject.getString("transactionId"))
        AppLog.logger.tag(TAG)
            .info("The authorization transaction with id \"$authorizationTransactionId\" will be canceled because the result could not be stored successfully in the server.")
        // The field is replaced so that later reads of transactionInfo see the cancel job. The
        // parameter of the same name still holds the original transaction, and AutoCancelCallback
        // receives that original id.
        this.transactionInfo = transactionInfo.copy(
            type = "cancel",
            transactionId = authorizationTransactionId
        )
        val terminalJob = TerminalJob(this.transactionInfo)
        // Unlike handle, this starts the job on the calling thread.
        terminalService.startPayment(
            osVersionInfo,
            activity,
            terminalJob,
            AutoCancelCallback(
                this,
                transactionInfo.transactionId
            )
        )
    }

    /**
     * True only when the first error's extensions.code equals this string exactly; later errors in
     * the list are not examined.
     */
    private fun isAlreadyCompleted(errors: List<GraphqlError>) =
        getErrorCode(errors.firstOrNull()) == "terminal_transaction_is_already_completed"

    /**
     * Same first-error-only rule as isAlreadyCompleted, for a different code.
     */
    fun isAlreadyMarkedWithSameResult(errors: List<GraphqlError>): Boolean {
        val errorCode = getErrorCode(errors.firstOrNull())
        return errorCode == "terminal_transaction_was_already_marked_with_same_result"
    }

    companion object {
        private const val TAG = "TransactionInfoHandler"
        /**
         * With a 5-second base, the three allowed retries wait 10 + 20 + 40 = 70 seconds in total
         * before a path gives up.
         */
        private const val MAX_RETRIES = 3
        private const val RETRY_DELAY_IN_SECONDS = 5
        private const val ACTIVE_TERMINAL_JOB_TRANSACTION_ID_KEY = "active_terminal_job_transaction_id_extra"
        private const val ACTIVE_TERMINAL_JOB_API_TOKEN_KEY = "active_terminal_job_api_token_extra"

        /**
         * Built once when the companion object is initialised, from the device's Android release
         * string. Both startPayment calls receive it.
         */
        val osVersionInfo = TerminalServiceConfig(operatingSystemVersion = Build.VERSION.RELEASE)

        /**
         * Returns null when the error is null, has no "extensions" map, or its code is not a
         * String. For example, extensions {code: "x"} yields "x".
         */
        fun getErrorCode(error: GraphqlError?) =
            (error?.customAttributes?.get("extensions") as? Map<*, *>)?.get("code") as? String
    }

}
