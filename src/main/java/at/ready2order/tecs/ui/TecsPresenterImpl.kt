/*
 * Runs one card transaction at a time on a background coroutine and reports the outcome to a
 * TecsDialogFragment. startTransaction reads the stored request, checks the terminal id with
 * resetTerminalId, builds an ECR client and calls purchase, cancel or refund. On success it maps
 * the client result into a TecsTxResult plus a JSON string, hands it to the view's callback and
 * dismisses the dialog. On failure it maps the exception to a code and either returns a cancel
 * result at once or asks for a NaTALI start, then polls with waitForClient and calls
 * startTransaction again. The two Job fields and nataliStartRequested are shared between these
 * paths, and destroy cancels both jobs.
 */
package at.ready2order.tecs.ui

import at.hobex.pos.ecr.ECRCommunicationException
import at.hobex.pos.ecr.ECRException
import at.ready2order.tecs.TecsNataliHelper
import app.ecr.AbstractEcrClient
import app.elteren.ConcreteEcrClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import presentation.TecsPresenter
import presentation.TecsView
import tecs.TecsClientConfig
import tecs.TecsTxRequest
import tecs.TecsTxResult
import timber.log.Timber
import javax.inject.Inject

/**
 * Implementation of [TecsPresenter].
 */
class TecsPresenterImpl @Inject internal constructor(
    val view: TecsView,
    private val tecsNataliHelper: TecsNataliHelper
) : TecsPresenter {

    /**
     * Holds the running transaction coroutine, so a new start or destroy can cancel it.
     */
    private var transactionJob: Job? = null
    /**
     * Holds the polling coroutine started after a failed transaction; startTransaction never
     * cancels it, only destroy or a failed launchNatali does.
     */
    private var nataliStartJob: Job? = null
    /**
     * Set from outside and false by default; while it stays false, every failure ends in
     * returnCancelResult and no NaTALI start is attempted.
     */
    var nataliInstalled: Boolean = false
    /**
     * Set once the first NaTALI start is requested and never cleared in this class, so each
     * presenter launches NaTALI at most once.
     */
    private var nataliStartRequested: Boolean = false
    /**
     * Must be set through setTxRequest before startTransaction, because reading an unset lateinit
     * property throws.
     */
    private lateinit var txRequest: TecsTxRequest

    /**
     * Setter for txRequest.
     *
     * @param txRequest The transaction request.
     */
    override fun setTxRequest(txRequest: TecsTxRequest) {
        this.txRequest = txRequest
    }

    /**
     * Starts the transaction.
     */
    override fun startTransaction() {
        // Cancelling the previous job keeps this presenter to one transaction coroutine at a time.
        transactionJob?.cancel()
        transactionJob = GlobalScope.launch {
            // Reads the request once when the coroutine starts, so a later setTxRequest does not
            // affect this run.
            val txRequest = this@TecsPresenterImpl.txRequest
            val view = view as TecsDialogFragment

            Timber.tag("TecsPresenterImpl").i(
                "Starting transaction (id: %s; value: %f, )",
                txRequest.transactionId, txRequest.value
            )

            // Only username, password and currency come from the request; every other field keeps
            // the constructor's default values.
            val config = TecsClientConfig(
                username = txRequest.username,
                password = txRequest.password,
                currency = txRequest.currency
            )

            Timber.tag("TecsPresenterImpl").v("TX request: $txRequest")
            Timber.tag("TecsPresenterImpl").v("Tecs client config: $config")

            runCatching {
                val tecsClient: AbstractEcrClient

                // Runs inside runCatching, so the ECRException it throws on a failed reset ends in
                // onFailure with code 10.
                resetTerminalId(config)

                tecsClient = createClient(config)

                // The branch is chosen by the request's type code (the enum's ordinal plus one),
                // not its name. Code 1 is a purchase, 2 a refund, 3 a cancel. Any other code
                // returns cancel result 1 without going through onSuccess or onFailure.
                when (txRequest.transactionType) {
                    1 -> {
                        val transactionId: String = tecsClient.generateTransactionId()
                        Timber.tag("TecsPresenterImpl").d("Transaction id: %s", transactionId)

                        // The purchase uses a newly generated id, not txRequest.transactionId.
                        tecsClient.purchase2(txRequest.value, transactionId)
                    }
                    2 -> {
                        // The reference is checked before the cancel attempt, so a refund request
                        // without one fails with code 0 even if a cancel would have worked.
                        val referenceId = txRequest.referenceId
                            ?: throw Exception("Cannot do refund for transaction without referenceId!")

                        // The refund first tries to cancel the original transaction. Only if that
                        // call throws does it fall back to refund2 with the reference id.
                        try {
                            tecsClient.cancel2(
                                txRequest.currency, txRequest.value, txRequest.transactionId
                            )
                        } catch (e: java.lang.Exception) {
                            tecsClient.refund2(txRequest.value, referenceId)
                        }
                    }
                    3 -> tecsClient.cancel2(
                        txRequest.currency, txRequest.value, txRequest.transactionId
                    )

                    else -> {
                        view.returnCancelResult(1, null)
                        return@launch
                    }
                }
            }.onSuccess { result ->
                Timber.tag("TecsPresenterImpl").d("Payment process finished.")

                // These locals fill TecsTxResult by position, and several come from result
                // properties with other names, such as receiptNumber from accountType and pan from
                // bankAccount.
                val isOk = result.success
                val resultCode: String = result.responseCode
                val resultText: String = result.responseMessage
                val transactionId: String = result.transactionId
                val terminalId: String = result.terminalId
                val applicationIdentifier: String = result.paymentSubtitle
                val receiptNumber: String = result.accountType
                val currency: String = result.currencyCode
                val amount: Double = result.saleTotal
                val pan: String = result.bankAccount
                val expiry: String = result.accountName
                val cardName: String = result.paymentMethod
                // Receipt variant 0 goes to the merchant copy and 1 to the customer copy, both in
                // the result's language.
                val receiptMerchant: String = result.formatReceipt(0, result.language)
                val receiptCustomer: String = result.formatReceipt(1, result.language)
                val signatureRequired: Boolean = result.signatureRequired
                val contactless: Boolean = result.contactless
                val transactionType: String = result.type.name
                val cvm: String = result.contactlessText
                val language: String = result.language
                // Falls back to a fixed version string when auxiliaryText is empty.
                val sdkVersion: String = result.auxiliaryText
                    .takeIf { it.isNotEmpty() }
                    ?: "1.6.8"
                // Some values appear under two keys, for example responseCode as responseCode and
                // actionCode, and merchantName as acquirer and merchantName. With org.json,
                // putting null removes the key, so countryCode never appears in the string.
                val resultObj = JSONObject()
                    .put("isOk", result.success)
                    .put("transactionId", result.transactionId)
                    .put("responseCode", result.responseCode)
                    .put("responseText", result.responseMessage)
                    .put("transactionDate", result.date)
                    .put("authCode", result.cardType)
                    .put("expiry", result.accountName)
                    .put("cardNumber", result.bankAccount)
                    .put("transactionType", result.type)
                    .put("acquirer", result.merchantName)
                    .put("vu", result.vuNumber)
                    .put("operator", result.copyNote)
                    .put("serialNo", result.serialNumber)
                    .put("stan", result.accountType)
                    .put("serviceCode", result.serviceCode)
                    .put("foreignAmount", 0.0)
                    .put("merchantName", result.merchantName)
                    .put("terminal", result.terminalId)
                    .put("brand", result.paymentMethod)
                    .put("amount", result.saleTotal)
                    .put("tipAmount", result.tipAmount)
                    .put("applicationIdentifier", result.paymentSubtitle)
                    .put("actionCode", result.responseCode)
                    .put("isSignature", result.signatureRequired)
                    .put("currency", result.currencyCode)
                    .put("reference", result.referenceNumber)
                    .put("clientId", result.terminalSuffix)
                    .put("countryCode", null)
                    .put("cvm", result.contactlessText)
                    .put("isContactless", result.contactless)
                    .put("language", result.language)
                    .put("swVersion", result.natVersion)
                    .put("sdkVersion", sdkVersion)
                    .toString()

                // Arguments are positional, so their order has to match the TecsTxResult
                // constructor.
                val tecsTxResult = TecsTxResult(
                    isOk,
                    resultCode,
                    resultText,
                    transactionId,
                    terminalId,
                    applicationIdentifier,
                    receiptNumber,
                    currency,
                    amount,
                    pan,
                    expiry,
                    cardName,
                    receiptMerchant,
                    receiptCustomer,
                    signatureRequired,
                    contactless,
                    transactionType,
                    cvm,
                    language,
                    resultObj
                )

                // PIN retry error: the result is not returned to the caller.
                if (tecsTxResult.resultCode == "0055") {
                    // This branch calls neither the callback nor returnCancelResult; it only
                    // dismisses the dialog.
                    Timber.tag("TecsPresenterImpl").d("Showing Pin Retry dialog: $tecsTxResult")

                    // The coroutine runs off the main thread, so dismissal is posted to the UI
                    // thread. isAdded guards requireActivity, which throws once the fragment is
                    // detached.
                    if (view.isAdded) {
                        view.requireActivity().runOnUiThread { view.dismissAllowingStateLoss() }
                    }
                } else {
                    Timber.tag("TecsPresenterImpl").d("TxResult of this transaction: $tecsTxResult")

                    // With no callback set, the result is only logged and the dialog is still
                    // dismissed.
                    if (view.callback != null) {
                        Timber.tag("TecsDialogFragment").d("Returning transaction result to caller.")
                        view.callback?.onResult(tecsTxResult)
                    } else {
                        Timber.tag("TecsDialogFragment").d("Not returning transaction result because no caller callback is set.")
                    }

                    // As in the PIN retry branch, this dismissal is checked with isAdded and
                    // posted to the UI thread.
                    if (view.isAdded) {
                        view.requireActivity().runOnUiThread { view.dismissAllowingStateLoss() }
                    }
                }
            }.onFailure { throwable ->
                Timber.tag("TecsPresenterImpl").e("Payment failed!", throwable)

                // Checks run top to bottom, so a throwable that matches both exception types gets
                // 10.
                val failureCode = when (throwable) {
                    is ECRException -> 10
                    is ECRCommunicationException -> 11
                    else -> 0
                }

                // Sampled once here, so all branches below decide on the same reading.
                val isClientRunning = TecsNataliHelper.isNataliSocketAvailable()

                // Example: if NaTALI is installed, its socket is down and no start was requested
                // yet, the third branch runs. If that retry fails the same way, the second branch
                // returns the failure code.
                if (!nataliInstalled) {
                    Timber.tag("TecsPresenterImpl").d("Tx will continue to fail because NaTALI is not installed.")
                    view.returnCancelResult(failureCode, throwable)
                } else if(!isClientRunning && nataliStartRequested) {
                    Timber.tag("TecsPresenterImpl").d("Already tried to launch NaTALI it is still not running.")
                    view.returnCancelResult(failureCode, throwable)
                } else if (!isClientRunning) {
                    Timber.tag("TecsPresenterImpl").d("Client not running. Requesting NaTALI app start.")
                    // The poller starts before launchNatali so the retry is scheduled even if the
                    // launch returns quickly. If the launch throws, the poller is cancelled and
                    // the caller gets code 12.
                    nataliStartJob = GlobalScope.launch {
                        // On success the whole transaction is started again from setup, including
                        // the terminal id check.
                        waitForClient({
                            startTransaction()
                        }) {
                            view.returnCancelResult(failureCode, throwable)
                        }
                    }
                    // Set before the launch call, so a failing launch still counts as the one
                    // allowed attempt.
                    nataliStartRequested = true
                    runCatching {
                        view.launchNatali()
                    }.onFailure { exception ->
                        nataliStartJob?.cancel()
                        // Code 12 marks a failed launch, separate from 0, 10 and 11 used for
                        // transaction failures.
                        view.returnCancelResult(12, exception)
                    }
                } else {
                    Timber.tag("TecsPresenterImpl").d("Client running, returning cancel result.")
                    view.returnCancelResult(failureCode, throwable)
                }
            }
        }
    }

    /**
     * Cancels the running transaction and the wait for the NaTALI client; called when the
     * dialog's view goes away.
     */
    fun destroy() {
        // Coroutine cancellation is cooperative, so the polling job stops at its next delay.
        transactionJob?.cancel()
        nataliStartJob?.cancel()
    }

    /**
     * Polls until the Tecs client becomes available, waiting [RETRY_DELAY_MS] between
     * attempts, at most [RETRY_MAX] times.
     *
     * @param onClientAvailable Called once the client is reachable.
     * @param onClientUnavailable Called when the client stayed unreachable.
     */
    private suspend fun waitForClient(onClientAvailable: () -> Unit, onClientUnavailable: () -> Unit) {
        // The return below exits waitForClient itself, because repeat is inline, so
        // onClientUnavailable runs only after every attempt has missed.
        repeat(RETRY_MAX) {
            Timber.tag("TecsPresenterImpl").v("Checking if client is available.")
            if (TecsNataliHelper.isNataliSocketAvailable()) {
                Timber.tag("TecsPresenterImpl").v("Connectivity to Tecs client detected!")
                // The extra delay gives the client time after its socket appears; the full cost of
                // a detection is two delays, or 4000 ms.
                delay(RETRY_DELAY_MS)
                onClientAvailable()
                return
            }
            Timber.tag("TecsPresenterImpl").w("Client not available, retrying...")
            delay(RETRY_DELAY_MS)
        }
        onClientUnavailable()
    }

    /**
     * Creates an ECR client for the given config.
     *
     * @param config The TecsClientConfig.
     */
    private fun createClient(config: TecsClientConfig): ConcreteEcrClient =
        ConcreteEcrClient(
            config.username,
            config.password,
            config.host,
            config.port,
            config.timeout,
            config.sslEnabled,
            config.language,
            config.currency
        )

    /**
     * Resets the Tecs terminal id if it does not match the configured one.
     *
     * @param config The TecsClientConfig.
     */
    private fun resetTerminalId(config: TecsClientConfig) {
        // Checks the current state with a client built from the transaction's own config.
        val client = createClient(config)

        val status = client.status()
        val actualTid = status.batchNumber
        val expectedTid = config.username

        // Compares only the first eight characters, and take(8) returns shorter strings whole.
        // Example: username 12345678AB against batchNumber 12345678 needs no reset. A failed
        // status always forces a reset.
        if (!status.success || actualTid.take(8) != expectedTid.take(8)) {
            Timber.tag("TecsPresenterImpl").i(
                "Resetting TID ... (actual: %s, expected: %s)",
                actualTid.take(8),
                expectedTid.take(8)
            )

            // Shadows the outer config inside this block, with a fixed host, port, timeout and
            // language and SSL off, while keeping the credentials and currency.
            val config = TecsClientConfig(
                username = expectedTid,
                password = config.password,
                host = "127.0.0.1",
                port = 9990,
                timeout = 120000,
                sslEnabled = false,
                language = "DE",
                currency = config.currency
            )
            val client = createClient(config)

            // The reset counts as done only if diagnosis succeeds and the first eight characters
            // of batchNumber equal the fixed eight-zero string; otherwise the ECRException reaches
            // startTransaction.
            val result = client.diagnosis()

            if (!result.success || result.batchNumber.take(8) != "00000000") {
                throw ECRException("Failed to reset payment TID: ${result.responseMessage} (${result.responseCode})")
            }

            Timber.tag("TecsPresenterImpl").i("Reset terminalId successfully")

        } else {
            Timber.tag("TecsPresenterImpl").v(
                "No TID reset needed (actual: %s, expected: %s)",
                actualTid.take(8),
                expectedTid.take(8)
            )
        }
    }

    companion object {
        /**
         * With 40 attempts 2000 ms apart, waitForClient gives up after about 80 seconds.
         */
        private const val RETRY_MAX = 40
        private const val RETRY_DELAY_MS = 2000L
    }
}
