/*
 * Drives an external card-terminal app through explicit Android intents and turns its results into
 * payment or close-day records. init decrypts and parses the job's terminal credentials and marks
 * the provider initialized. startTransaction then maps the job's transaction type, builds an
 * intent carrying the credentials and job data, and launches it for a result under one of two
 * request codes. Results come back either through onActivityResult, keyed by request code, or
 * through handleActivityResult, keyed by journal entry type. Both route to handleTransactionResult
 * or handleCloseDayResult, which report a TerminalPayment or TerminalCloseDay to the inherited
 * callback, or a TransactionException built through createException.
 */
package at.ready2order.ready2pay.providers.cardcomplete

import android.app.Activity.RESULT_OK
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.util.Base64

import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity

import at.ready2order.ready2pay.errors.CardCompleteTransactionException
import at.ready2order.ready2pay.errors.CloseDayFailedException
import at.ready2order.ready2pay.errors.DayCloseRequiredException
import at.ready2order.ready2pay.errors.RefundNotPossibleException
import at.ready2order.ready2pay.errors.TelephonicAuthorizationRequiredException
import at.ready2order.ready2pay.errors.TransactionCancelledException
import at.ready2order.ready2pay.errors.TransactionException
import at.ready2order.ready2pay.errors.UnsupportedTransactionType
import at.ready2order.ready2pay.models.TerminalCloseDay
import at.ready2order.ready2pay.models.TerminalCredentials
import at.ready2order.ready2pay.models.TerminalPayment
import at.ready2order.ready2pay.models.TransactionResult

import app.actions.JournalEntryType

import app.payment.BasePaymentProvider


import json.JsonParser

import crypto.AesDecryptor
import parsing.JsonParserFactory

import logging.AppLog

import payment.TransactionInfo
import payment.TransactionType

import javax.inject.Inject

import org.json.JSONObject

/**
 * The activity is used both to post work to the UI thread and to launch the terminal app, so its
 * host must pass activity results back through one of the two result methods.
 */
class CardCompleteProvider(override var activity: AppCompatActivity) :
    BasePaymentProvider() {

    /**
     * init overwrites this with the factory singleton, so it is set even when no injection
     * happens.
     */
    @Inject
    lateinit var jsonParser: JsonParser
    /**
     * Stays null until init parses the credentials successfully; while it is null, getBaseIntent
     * sends empty strings.
     */
    var credentials: TerminalCredentials? = null

    override fun startTransaction() {
        // Returns silently with no callback when init has not succeeded.
        if (!isInitialized()) return
        val cardCompleteTransactionType = when (terminalJob.transactionType) {
            // AUTHORIZATION is sent to the terminal exactly like PAYMENT.
            TransactionType.PAYMENT, TransactionType.AUTHORIZATION -> CardCompleteTransactionType.PAYMENT
            TransactionType.REFUND -> CardCompleteTransactionType.REFUND
            TransactionType.REPEAT_RECEIPT -> CardCompleteTransactionType.REPEAT_RECEIPT
            TransactionType.CLOSE_DAY -> CardCompleteTransactionType.CLOSE_DAY
            else -> CardCompleteTransactionType.UNSUPPORTED
        }
        when (cardCompleteTransactionType) {
            CardCompleteTransactionType.UNSUPPORTED -> {
                val exception = UnsupportedTransactionType()
                callback.onFailure(exception,
                        TransactionResult(info = TransactionInfo(),
                                errorCode = exception.errorCode,
                                errorDescription = exception.message))
                AppLog.tag("CardCompleteProvider")
                AppLog.error(
                        "Unknown transaction type %s.",
                        exception,
                        terminalJob.transactionType.toString()
                )
                return
            }
            CardCompleteTransactionType.CLOSE_DAY -> {
                val intent = getBaseIntent().putExtra(
                        "TransactionType",
                        cardCompleteTransactionType.value.toByte()
                )
                // Close day sends the address under "CashierEMail", while payments use
                // "CustomerEMail".
                terminalJob.email?.let { intent.putExtra("CashierEMail", it) }
                // The launch is posted to the UI thread; its result comes back tagged
                // REQUEST_CLOSE_DAY so that onActivityResult can route it.
                activity.runOnUiThread { activity.startActivityForResult(intent, REQUEST_CLOSE_DAY) }
            }
            else -> {
                val intent = getBaseIntent()
                        .putExtra("TransactionType", cardCompleteTransactionType.value.toByte())
                        .putExtra("Amount", Math.round(terminalJob.value * 100))
                terminalJob.email?.let { intent.putExtra("CustomerEMail", it) }
                terminalJob.authorizationAttribute?.let {
                    intent.putExtra(
                            "AuthorizationAttribute",
                            it
                    )
                }
                // Payment, refund and repeat receipt all share REQUEST_TRANSACTION and are told
                // apart only by the TransactionType extra.
                activity.runOnUiThread { activity.startActivityForResult(intent, REQUEST_TRANSACTION) }
            }
        }
    }

    /**
     * Returns true only for the two request codes this provider issues, so the caller can pass any
     * other code on to other handlers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            REQUEST_TRANSACTION -> handleTransactionResult(resultCode, data)
            REQUEST_CLOSE_DAY -> handleCloseDayResult(resultCode, data)
            else -> return false
        }
        return true
    }

    /**
     * Entry point for the Activity Result API, where no request code is available, so the journal
     * entry type chooses the handler; any other type, including null, is ignored.
     */
    override fun handleActivityResult(
            activityResult: ActivityResult,
            entryType: JournalEntryType?
    ) {
        val data = activityResult.data
        val resultCode = activityResult.resultCode
        when (entryType) {
            JournalEntryType.CLOSE_DAY -> {
                handleCloseDayResult(resultCode, data)
            }
            JournalEntryType.PAYMENT -> {
                handleTransactionResult(resultCode, data)
            }
            else -> {}
        }
    }

    /**
     * Decryption comes first and then parsing; only a successful parse sets initialized and
     * announces the job through onJob.
     */
    override fun init() {
        jsonParser = JsonParserFactory.SingletonHolder.INSTANCE.get()
        // Null credentials or a null secret become empty strings instead of stopping here.
        val input = terminalJob.credentials ?: ""
        val passphrase = terminalJob.secret ?: ""
        val plaintext = AesDecryptor.decrypt(input, passphrase)
        // Any Throwable from parsing is caught and reported with error code -1.
        kotlin.runCatching {
            jsonParser.parseTerminalCredentials(plaintext)
        }
                .onSuccess {
                    credentials = it
                    initialized = true
                    callback.onJob(terminalJob)
                }
                .onFailure {
                    AppLog.tag("CardCompleteProvider")
                    AppLog.error("Failed to initialize CardCompleteProvider credentials.", it)
                    initialized = false
                    callback.onFailure(it, TransactionResult(info = TransactionInfo(),
                            errorCode = -1,
                            errorDescription = it.message))
                }
        // This check runs after the parse, so an UNSUPPORTED job can get onJob followed by
        // onFailure, and it leaves the provider uninitialized.
        if (terminalJob.transactionType == TransactionType.UNSUPPORTED) {
            initialized = false
            val exception = UnsupportedTransactionType()
            callback.onFailure(exception,
                    TransactionResult(info = TransactionInfo(),
                            errorCode = exception.errorCode,
                            errorDescription = exception.message))
        }
    }

    /**
     * The explicit component limits delivery to that one activity; the base extras are a short
     * Version of 1 and the credentials, with empty strings while they are null.
     */
    fun getBaseIntent() = Intent("com.nexperts.mpos.client.cashier.cardcomplete.intent.action.MAKE_TRANSACTION")
            .setComponent(
                    ComponentName(
                            "com.nexperts.mpos.client.cashier.cardcomplete",
                            "com.nexperts.mpos.client.cashier.user.MainActivity"
                    )
            )
            .putExtra("Version", 1.toShort())
            .putExtra("UserId", credentials?.username ?: "")
            .putExtra("Password", credentials?.password ?: "")

    /**
     * A non-OK result code or a null data intent yields CloseDayFailedException. Otherwise
     * TransactionResultCode decides: 0 builds a TerminalCloseDay, while -1, 1 and any other code
     * map the terminal's ResultCode through createException.
     */
    fun handleCloseDayResult(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // A missing extra reads as -1 and so falls into the same branch as 1.
                val transactionResultCode = data.getIntExtra("TransactionResultCode", -1)
                // A missing bundle becomes empty, so every read below falls back to its default;
                // for example ResultCode becomes -1, and createException(-1) gives
                // CardCompleteTransactionException(-1).
                val terminalResultData = data.getBundleExtra("TerminalResultData") ?: Bundle()
                val terminalResultCode = terminalResultData.getByte("ResultCode", -1)
                when (transactionResultCode) {
                    0 -> {
                        val merchantReceipt = data.getStringExtra("EndOfDayReceipt") ?: ""
                        val totalAmount =
                                terminalResultData.getLong("TotalAmount", -1)
                        // Raw bytes are carried as text; Base64.DEFAULT wraps lines, and the value
                        // stays null when the extra is absent.
                        val base64SingleAmounts =
                                data.getByteArrayExtra("SingleAmounts")
                                        ?.let {
                                            Base64.encodeToString(
                                                    it,
                                                    Base64.DEFAULT
                                            )
                                        }
                        val singleAmounts = base64SingleAmounts
                        val trace = terminalResultData.getString("Trace")
                        // The CurrencyCode int, or -1 when missing, is what goes into currencyCode
                        // below.
                        val version = terminalResultData.getInt("CurrencyCode", -1)
                        val terminalCloseDay = TerminalCloseDay(
                                endOfDayReceipt = merchantReceipt,
                                singleAmounts = singleAmounts,
                                traceNumber = trace,
                                totalAmount = totalAmount,
                                currencyCode = version
                        )
                        callback.onCloseDay(terminalCloseDay)
                    }
                    -1,
                    1 -> {
                        // The terminal's own ResultCode, not TransactionResultCode, picks the
                        // exception type.
                        createException(terminalResultCode.toInt()).run {
                            callback.onFailure(
                                    this,
                                    TransactionResult(
                                            info = TransactionInfo(),
                                            errorCode = this.errorCode,
                                            errorDescription = this.message
                                    )
                            )
                        }
                    }
                    else -> createException(terminalResultCode.toInt()).run {
                        // Unlike the -1 and 1 branch, this path logs the unexpected
                        // TransactionResultCode before reporting.
                        AppLog.tag("CardCompleteProvider")
                        AppLog.error(
                                "Can't complete CardComplete close day because transactionResultCode is $transactionResultCode",
                                this
                        )
                        callback.onFailure(
                                this,
                                TransactionResult(
                                        info = TransactionInfo(),
                                        errorCode = this.errorCode,
                                        errorDescription = this.message
                                )
                        )
                    }
                }
            } else {
                // With RESULT_OK but no data there is nothing to read, so this is reported as a
                // failure, not a cancel.
                val cardCompleteCloseDayFailedException =
                        CloseDayFailedException(
                                "Can't handle CardComplete close day result because data intent is null."
                        )
                AppLog.tag("CardCompleteProvider")
                AppLog.error(
                        cardCompleteCloseDayFailedException.localizedMessage,
                        cardCompleteCloseDayFailedException
                )
                callback.onFailure(cardCompleteCloseDayFailedException,
                        TransactionResult(info = TransactionInfo(),
                                errorCode = cardCompleteCloseDayFailedException.errorCode,
                                errorDescription = cardCompleteCloseDayFailedException.message))
            }
        } else {
            // The Android result code is kept in the message so that cancels can be told apart in
            // the log.
            CloseDayFailedException("CardComplete close day has been canceled with resultCode: $resultCode").run {
                AppLog.tag("CardCompleteProvider")
                AppLog.error(this.localizedMessage, this)
                callback.onFailure(this,
                        TransactionResult(info = TransactionInfo(),
                                errorCode = this.errorCode,
                                errorDescription = this.message))
            }
        }
    }

    /**
     * Same structure as handleCloseDayResult, but unexpected TransactionResultCodes become
     * TransactionCancelledException without consulting createException, and a non-OK result code
     * is logged as info rather than as an error.
     */
    fun handleTransactionResult(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                val transactionResultCode = data.getIntExtra("TransactionResultCode", -1)
                val terminalResultData = data.getBundleExtra("TerminalResultData") ?: Bundle()
                val terminalResultCode = terminalResultData.getByte("ResultCode", -1)
                when (transactionResultCode) {
                    0 -> {
                        val merchantReceipt = data.getStringExtra("MerchantReceipt")
                        val customerReceipt = data.getStringExtra("CustomerReceipt")
                        val signature = data.getByteArrayExtra("Signature")?.let {
                            Base64.encodeToString(it, Base64.DEFAULT)
                        }
                        // The byte ResultCode as text, for example 0 becomes "0".
                        val paymentResultCode = terminalResultCode.toString()
                        // Missing numeric fields come through as -1, or as "-1" once converted
                        // with toString.
                        val amount = terminalResultData.getLong("Amount", -1)
                        val currencyCode =
                                terminalResultData.getInt("CurrencyCode", -1).toString()
                        val trace = terminalResultData.getString("Trace")
                        val pan = terminalResultData.getString("Pan")
                        val expiryDate = terminalResultData.getString("ExpiryDate")
                        val sequenceNumber = terminalResultData.getInt("SequenceNumber", -1).toString()
                        val cardType = terminalResultData.getInt("CardType", -1).toString()
                        val cardName = terminalResultData.getString("CardName")
                        val paymentType = terminalResultData.getByte("PaymentType", -1).toString()
                        val cardHolderVerificationMethod = terminalResultData
                                .getByte("CardHolderVerificationMethod", -1).toString()
                        val terminalId = terminalResultData.getString("TerminalId")
                        val aid = terminalResultData.getString("Aid")
                        val receiptNumber = terminalResultData.getString("ReceiptNumber")
                        val turnoverNumber = terminalResultData.getString("TurnoverNumber")
                        val vuNumber = terminalResultData.getString("VuNumber")
                        val additionalText = terminalResultData.getString("AdditionalText")
                        // authorizationResult stores the redacted bundle dump and the milliseconds
                        // elapsed since createdAt, so a job created 4200 ms before this point
                        // records 4200.
                        val json = JSONObject()
                                .put(
                                        "data",
                                        bundleToRedactedString(terminalResultData)
                                )
                                .put(
                                        "transactionDuration",
                                        System.currentTimeMillis() - createdAt
                                )
                                .toString()
                        // providerType is fixed at 1 for every payment from this provider, and the
                        // platform and app fields come from the inherited config.
                        val payment = TerminalPayment(
                                resultCode = paymentResultCode,
                                paymentType = paymentType,
                                cardHolderVerificationMethod = cardHolderVerificationMethod,
                                authorizationResult = json,
                                sequenceNumber = sequenceNumber,
                                cardType = cardType,
                                signature = signature,
                                merchantReceipt = merchantReceipt,
                                customerReceipt = customerReceipt,
                                traceNumber = trace,
                                pan = pan,
                                expiryDate = expiryDate,
                                cardName = cardName,
                                terminalId = terminalId,
                                aid = aid,
                                receiptNumber = receiptNumber,
                                turnoverNumber = turnoverNumber,
                                vuNumber = vuNumber,
                                additionalText = additionalText,
                                currencyCode = currencyCode,
                                amount = amount,
                                providerType = 1,
                                os = config.operatingSystem,
                                osVersion = config.operatingSystemVersion,
                                appVersionName = config.appVersionName,
                                appVersionCode = config.appVersionCode)
                        // Success is always reported with errorCode 0, no description and an empty
                        // TransactionInfo.
                        callback.onSuccess(
                                payment,
                                TransactionResult(
                                        info = TransactionInfo(),
                                        errorCode = 0,
                                        errorDescription = null
                                )
                        )
                    }
                    -1,
                    1 -> {
                        // As in close day, the terminal's ResultCode chooses the exception.
                        createException(terminalResultCode.toInt()).run {
                            callback.onFailure(
                                    this,
                                    TransactionResult(
                                            info = TransactionInfo(),
                                            errorCode = this.errorCode,
                                            errorDescription = this.message
                                    )
                            )
                        }
                    }
                    else -> TransactionCancelledException(
                            "Can't complete CardComplete transaction because transactionResultCode is $transactionResultCode"
                    ).run {
                        // The terminal's ResultCode is ignored on this path; only the
                        // TransactionResultCode appears in the message.
                        AppLog.tag("CardCompleteProvider")
                        AppLog.error(this.localizedMessage, this)
                        callback.onFailure(
                                this,
                                TransactionResult(
                                        info = TransactionInfo(),
                                        errorCode = this.errorCode,
                                        errorDescription = this.message
                                )
                        )
                    }
                }
            } else {
                // RESULT_OK with null data is reported as a cancel here, whereas close day reports
                // CloseDayFailedException.
                TransactionCancelledException(
                        "Can't handle CardComplete transaction result because data intent is null."
                ).run {
                    AppLog.tag("CardCompleteProvider")
                    AppLog.error(this.localizedMessage, this)
                    callback.onFailure(
                            this,
                            TransactionResult(
                                    info = TransactionInfo(),
                                    errorCode = this.errorCode,
                                    errorDescription = this.message
                            )
                    )
                }
            }
        } else {
            AppLog.tag("CardCompleteProvider")
            AppLog.info("CardComplete transaction has been canceled with resultCode: $resultCode")
            // Created with a null message, so errorDescription carries whatever default message
            // the exception supplies.
            TransactionCancelledException(null).run {
                callback.onFailure(
                        this,
                        TransactionResult(
                                info = TransactionInfo(),
                                errorCode = this.errorCode,
                                errorDescription = this.message
                        )
                )
            }
        }
    }

    /**
     * Maps terminal result codes -16, 108, -101 and -125 to their specific exceptions; any other
     * code is wrapped as it stands, so 5 gives CardCompleteTransactionException(5).
     */
    fun createException(resultCode: Int): TransactionException = when (resultCode) {
        (-16).toInt() -> DayCloseRequiredException()
        108 -> TransactionCancelledException(null)
        (-101).toInt() -> TelephonicAuthorizationRequiredException()
        (-125).toInt() -> RefundNotPossibleException()
        else -> CardCompleteTransactionException(resultCode)
    }

    companion object {
        /**
         * These two codes are passed to startActivityForResult and matched in onActivityResult, so
         * they must stay distinct.
         */
        const val REQUEST_TRANSACTION = 1
        const val REQUEST_CLOSE_DAY = 2

        /**
         * The bundle as "[key=value, ...]" with the String values of keys that look like
         * credentials or personal data replaced by "<hidden>"; nested bundles are redacted too.
         */
        fun bundleToRedactedString(bundle: Bundle): String =
            bundle.keySet().associateWith { key ->
                when (val entry = bundle.get(key)) {
                    is Bundle -> bundleToRedactedString(entry)
                    is String -> if (REDACTED_KEYS.any { key.contains(it, true) }) "<hidden>" else entry
                    // Null entries are printed as the text "null" rather than being dropped.
                    null -> "null"
                    else -> entry.toString()
                }
            }.entries.joinToString(prefix = "[", postfix = "]")

        /**
         * Keys are matched by case-insensitive substring, so "CustomerEMail" matches
         * "customeremail", "mail" and "customer". Only String values are replaced; a matching key
         * that holds another type is printed with toString.
         */
        private val REDACTED_KEYS = listOf(
            "secret", "credentials", "password", "pwd", "key", "passwort", "pass", "email",
            "e-mail", "customeremail", "mail", "userid", "username", "customer", "token"
        )
    }
}
