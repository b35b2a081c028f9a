/*
 * Runs a payment job through a TECS terminal dialog. init decrypts and parses the job's terminal
 * credentials, logs the versions of three related packages, and either marks the provider ready or
 * reports a failure. startTransaction runs on the main thread: it brings the activity to the front
 * if needed, builds a TecsTxRequest from the job and the credentials, and shows a
 * TecsDialogFragment carrying it. The fragment reports back through onResult or onCancel, which
 * hand the callback a TerminalPayment or a typed TransactionException. init must run first,
 * because it sets the credentials and initialized state that startTransaction reads.
 */
package at.ready2order.ready2pay.providers.tecs

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import at.ready2order.ready2pay.errors.CardExpiredException
import at.ready2order.ready2pay.errors.CardRestrictedException
import at.ready2order.ready2pay.errors.CommunicationErrorException
import at.ready2order.ready2pay.errors.CredentialsInitializationsException
import at.ready2order.ready2pay.errors.DeclinedException
import at.ready2order.ready2pay.errors.InternalDeviceErrorException
import at.ready2order.ready2pay.errors.InternalError
import at.ready2order.ready2pay.errors.InvalidAmountException
import at.ready2order.ready2pay.errors.InvalidCardTypeException
import at.ready2order.ready2pay.errors.TechnicalAcquirerError
import at.ready2order.ready2pay.errors.TechnicalErrorException
import at.ready2order.ready2pay.errors.TecsTransactionException
import at.ready2order.ready2pay.errors.TerminalCredentialsInvalidException
import at.ready2order.ready2pay.errors.TransactionCancelledException
import at.ready2order.ready2pay.errors.TransactionException
import at.ready2order.ready2pay.errors.UnsupportedTransactionType
import at.ready2order.ready2pay.errors.WrongPinException
import at.ready2order.ready2pay.models.TerminalCredentials
import at.ready2order.ready2pay.models.TerminalPayment
import at.ready2order.ready2pay.models.TransactionResult
import at.ready2order.tecs.ui.TecsDialogFragment

import androidx.core.content.pm.PackageInfoCompat
import crypto.AesDecryptor

import javax.inject.Inject

import json.JsonParser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.AppLog

import org.json.JSONObject

import app.payment.BasePaymentProvider
import parsing.JsonParserFactory

import tecs.TecsTxRequest
import tecs.TecsTxResult

import presentation.TecsView

import payment.TransactionInfo
import payment.TransactionType

class TecsProvider : BasePaymentProvider(), TecsView.Callback {
    /**
     * Coroutines launched here run on the main thread, so activity and fragment calls inside
     * startTransaction need no thread switch.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Inject
    lateinit var jsonParser: JsonParser
    /**
     * Stays null until decryption and parsing in init succeed, and the request builder
     * force-unwraps it. The initialized guard in startTransaction is what keeps that unwrap from
     * running on null.
     */
    private var credentials: TerminalCredentials? = null

    // Lifecycle Implementation

    override fun init() {
        // Overwrites any injected parser with the shared factory instance, so the instance used
        // below does not depend on injection having run.
        jsonParser = JsonParserFactory.SingletonHolder.INSTANCE.get()
        logPackageVersions("com.sunmi.payservice", "com.sunmi.pay.hardware_v3", "at.tecs.androidnatali")
        // runCatching catches any failure from decrypting or parsing, including those caused by
        // missing credentials or secret, which orEmpty turns into empty strings. Every such
        // failure goes to onFailure below instead of escaping init.
        runCatching {
            jsonParser.parseTerminalCredentials(
                AesDecryptor.decrypt(
                    terminalJob.credentials.orEmpty(),
                    terminalJob.secret.orEmpty()
                )
            )
        }.onSuccess {
            credentials = it
            initialized = true
            // The job is handed on only after the credentials have been stored and initialized has
            // been set.
            callback.onJob(terminalJob)
        }.onFailure {
            AppLog.tag("TecsProvider")
            AppLog.error("Failed to initialize Hobex-TECS credentials.", it)
            initialized = false
            val exception = CredentialsInitializationsException(it)
            // TransactionInfo is empty here because no terminal transaction has taken place yet.
            callback.onFailure(exception, TransactionResult(TransactionInfo(), exception.errorCode, exception.message))
        }
        // This check runs after the credentials step, so an unsupported type can follow an onReady
        // call with onFailure; it also resets initialized so startTransaction does nothing.
        if (terminalJob.transactionType == TransactionType.UNSUPPORTED) {
            initialized = false
            val exception = UnsupportedTransactionType()
            callback.onFailure(
                UnsupportedTransactionType(),
                TransactionResult(TransactionInfo(), exception.errorCode, exception.message)
            )
        }
    }

    override fun startTransaction() {
        // Skipped when init failed or the transaction type is unsupported, so no dialog opens and
        // the request below is never built.
        if (!initialized) return
        // A finishing activity can no longer host the dialog, so the call returns quietly without
        // notifying the callback.
        if (activity.isFinishing) {
            return
        }
        scope.launch {
            // The dialog is shown only once the activity is resumed. If it is not,
            // REORDER_TO_FRONT relaunches the existing activity class instance instead of creating
            // a new one, and the coroutine waits before touching the fragment manager.
            if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
                // Bring the activity back to the front before showing the dialog
                activity
                    .startActivity(
                        Intent(activity, activity.javaClass)
                            .also {
                                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            }
                    )
                waitForResumedState()
            }

            val fragmentManager: FragmentManager = activity.supportFragmentManager
            // Job types collapse to four numeric codes: PAYMENT or AUTHORIZATION give 1,
            // PAYMENT_CANCEL or REFUND give 2, ALIVE gives 3, and any other type gives 4. The
            // transaction id and currency are force-unwrapped, so a job without them throws inside
            // the coroutine.
            val transactionRequest = TecsTxRequest(
                transactionType = when (terminalJob.transactionType) {
                    TransactionType.PAYMENT, TransactionType.AUTHORIZATION -> 1 as Int
                    TransactionType.PAYMENT_CANCEL, TransactionType.REFUND -> 2 as Int
                    TransactionType.ALIVE -> 3 as Int
                    else -> 4 as Int
                },
                transactionId = terminalJob.transactionId!!,
                referenceId = terminalJob.referenceId,
                currency = terminalJob.currency!!,
                value = terminalJob.value,
                username = credentials!!.username,
                password = credentials!!.password
            )
            val fragment = TecsDialogFragment()
            val args = Bundle()
            // The request goes to the fragment as a parcelable argument under this key, which the
            // fragment must read with the same key.
            args.putParcelable(
                "TecsDialogFragment.txRequest",
                transactionRequest
            )
            fragment.arguments = args
            fragment.show(
                fragmentManager,
                "TecsDialogFragment.fragment"
            )
            // The fragment reports its outcome through onResult or onCancel on this provider.
            fragment.callback = this@TecsProvider

        }

    }

    /**
     * Logs a version string such as versionName(longVersionCode) for each name. Any lookup
     * failure, such as a missing package, is logged as not installed and does not stop the loop.
     */
    fun logPackageVersions(vararg packageNames: String) {
        for (packageName in packageNames) {
            runCatching {
                val context: Context = activity
                val versionName = context.packageManager.getPackageInfo(packageName, 0).versionName
                val packageInfo = activity.packageManager.getPackageInfo(packageName, 0)
                "$versionName(${PackageInfoCompat.getLongVersionCode(packageInfo)})"
            }.onSuccess {
                AppLog.tag("TecsProvider")
                AppLog.debug("Version of %s: %s", packageName, it)
            }.onFailure {
                AppLog.tag("TecsProvider")
                AppLog.debug("Package $packageName is not installed.")
            }
        }
    }

    // Callback Implementation
    override fun onResult(c: TecsTxResult) {
        // Elapsed milliseconds since createdAt are added to the terminal's raw JSON. For example,
        // if createdAt was 1000 ms before now, the stored authorizationResult gets
        // "transactionDuration": 1000. A rawResponse that is not valid JSON makes the JSONObject
        // constructor throw here.
        val localTimeStamp = System.currentTimeMillis()
        val transactionDuration = localTimeStamp - createdAt
        val rawResponse = JSONObject(c.rawResponse).apply { put("transactionDuration", transactionDuration) }

        // amount converts the terminal's decimal amount to minor units by rounding, so 12.34
        // becomes 1234.
        val resultPayment = TerminalPayment(
            resultCode = c.resultCode,
            transactionType = c.transactionType,
            cardHolderVerificationMethod = c.cvm,
            requiresSignature = c.requiresSignature,
            authorizationResult = rawResponse.toString(),
            merchantReceipt = c.merchantReceipt,
            customerReceipt = c.customerReceipt,
            transactionId = c.transactionId,
            pan = c.pan,
            expiryDate = c.expiry,
            cardName = c.cardName,
            terminalId = c.terminalId,
            aid = c.aid,
            receiptNumber = c.receiptNumber,
            responseText = c.responseText,
            currencyCode = c.currency,
            amount = Math.round(c.amount * 100),
            providerType = 6,
            os = config.operatingSystem,
            osVersion = config.operatingSystemVersion,
            appVersionName = config.appVersionName,
            appVersionCode = config.appVersionCode
        )

        // Only the exact string "0000" counts as success, and any other result code takes the
        // failure branch.
        if (resultPayment.resultCode == "0000") {
            callback.onSuccess(
                resultPayment,
                TransactionResult(TransactionInfo(), 0, null)
            )
        } else {
            // The result code is parsed as an integer, so "0005" becomes 5 and maps to
            // DeclinedException. A non-numeric code becomes 0, which has no case and ends in the
            // generic TecsTransactionException.
            val code = c.resultCode.toIntOrNull() ?: 0
            val message = c.responseText
            val terminalId = c.terminalId
            val throwable: TransactionException = when (code) {
                5 -> DeclinedException()
                9009 -> TerminalCredentialsInvalidException()
                9005 -> InternalError(0)
                8009, 8999 -> TechnicalErrorException()
                13 -> InvalidAmountException(terminalJob.value)
                15 -> InvalidCardTypeException()
                54 -> CardExpiredException()
                55 -> WrongPinException()
                36 -> CardRestrictedException()
                9905, 9906,
                9907, 9908,
                9909,
                9901,
                9902 -> TechnicalAcquirerError()
                33 -> CardExpiredException()
                800 -> CommunicationErrorException()
                8003 -> InternalDeviceErrorException()
                8014 -> TechnicalErrorException()
                8004 -> TransactionCancelledException(null)
                else -> {
                    // The generic exception keeps the numeric code and adds the response text and
                    // terminal id, so unmapped codes can still be told apart in reports.
                    TecsTransactionException(
                        code,
                        "$message, terminalId=$terminalId"
                    )
                }
            }

            // Each failure is logged with the terminal's response text and terminal id before it
            // is passed to the callback with its error code and message.
            throwable.also {
                AppLog.tag("TecsProvider")
                AppLog.error("Transaction finished unsuccessfully (responseText: %s; terminalId: %s)", it, message, terminalId)
                callback.onFailure(
                    it,
                    TransactionResult(TransactionInfo(), it.errorCode, it.message)
                )
            }
        }
    }

    /**
     * The dialog's cancel path passes through its code and throwable. When e is null, the
     * exception message and the TransactionResult message are both null.
     */
    override fun onCancel(code: Int, e: Throwable?) {
        AppLog.tag("TecsProvider")
        AppLog.warn("Transaction failed with code: $code and message ${e?.message}.", e)
        val exception = TecsTransactionException(code, e?.message, e)
        callback.onFailure(exception, TransactionResult(TransactionInfo(), exception.errorCode, exception.message))
    }

}
