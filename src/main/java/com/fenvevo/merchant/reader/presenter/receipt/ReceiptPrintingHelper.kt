/*
 * Runs receipt printing, caching and PDF sharing for one transaction by passing each printer
 * operation to the wrapper. IllegalAccessException, InvocationTargetException and
 * NoSuchMethodException from the wrapper become a reset of the UI indicator plus a logged message.
 * An in-progress flag, mirrored to the optional UI, is raised before print or download calls and
 * decides whether abortPrinting may clear the cache. History mode uses the transaction code and
 * sale id, while other calls use the receipt URL map, replaced by an empty map when null. A
 * downloaded PDF is kept so later shares skip the download.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.base.analytics.util.trackEvent
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.presenter.ReceiptPrinterHelperWrapper
import com.fenvevo.merchant.reader.print.ReceiptDownloaderListener
import com.fenvevo.merchant.reader.print.analytics.ManualPrintAnalyticsEvent
import logging.logError
import java.io.File
import java.lang.reflect.InvocationTargetException

internal class ReceiptPrintingHelper(
    private val receiptUI: ReceiptUI?,
    private val observabilityAdapter: ReaderObservabilityAdapterApi,
    private val analytics: Analytics,
    private val receiptPrinterHelperWrapper: ReceiptPrinterHelperWrapper,
    private val isHistoryReceiptMode: Boolean,
    private val transactionReceiptUrls: Map<String, String>?,
    private val transactionCode: String?,
    private val saleId: String?,
) : ReceiptPrintingHelperAPI {
    private var isPrintingInProgress = false

    private var receiptFile: File? = null

    /**
     * Clears only the UI indicator, not the isPrintingInProgress field, so a flag raised before a
     * failing call stays true and abortPrinting will then skip clearing the cache. An exception
     * without a message is not logged.
     */
    private fun abortPrintingAndSendReportForPrinterHelperReflectionIssue(e: Exception) {
        receiptUI?.setPrintingInProgress(false)
        e.message?.let { observabilityAdapter.logException(it) }
    }

    // Runs [block] and hands reflection failures of the printer helper to [onFailure].
    private inline fun <T> withCatchReflectionExceptions(
        onFailure: (Exception) -> T,
        block: () -> T,
    ): T {
        // Exception types other than these three propagate to the caller. The value returned by
        // onFailure becomes the result, for example false in the two enabled checks.
        return try {
            block()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            onFailure(e)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            onFailure(e)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            onFailure(e)
        }
    }

    override fun abortPrinting(context: Context) {
        // clearCache is skipped while a print or download is marked in progress.
        if (!isPrintingInProgress) {
            try {
                receiptPrinterHelperWrapper.clearCache(context)
            } catch (e: IllegalAccessException) {
                abortPrintingAndSendReportForPrinterHelperReflectionIssue(e)
            } catch (e: InvocationTargetException) {
                abortPrintingAndSendReportForPrinterHelperReflectionIssue(e)
            } catch (e: NoSuchMethodException) {
                abortPrintingAndSendReportForPrinterHelperReflectionIssue(e)
            }
        }
    }

    override fun autoPrintReceipt(activity: Activity) {
        withCatchReflectionExceptions(onFailure = {
            abortPrintingAndSendReportForPrinterHelperReflectionIssue(it)
        }) {
            // If the check itself hits a reflection failure it yields false, so the receipt is
            // cached rather than printed.
            if (isAutoPrintingEnabled(activity.baseContext)) {
                setPrintingInProgress(true)
                receiptPrinterHelperWrapper.printReceiptForTxSuccess(
                    activity,
                    transactionReceiptUrls ?: emptyMap(),
                )
            } else {
                cacheReceipt(activity)
            }
        }
    }

    override fun cacheReceipt(activity: Activity) {
        withCatchReflectionExceptions(onFailure = {
            abortPrintingAndSendReportForPrinterHelperReflectionIssue(it)
        }) {
            if (isHistoryReceiptMode) {
                receiptPrinterHelperWrapper.cacheReceiptImageForTxHistory(
                    activity,
                    transactionCode ?: "",
                    saleId,
                )
            } else {
                receiptPrinterHelperWrapper.cacheReceiptImageForTxSuccess(
                    activity,
                    transactionReceiptUrls ?: emptyMap(),
                )
            }
        }
    }

    override fun isAutoPrintingEnabled(context: Context) =
        withCatchReflectionExceptions(onFailure = { false }) {
            receiptPrinterHelperWrapper.isAutoPrintingEnabled(context)
        }

    override fun isReceiptPrintingEnabled(context: Context): Boolean {
        return withCatchReflectionExceptions(onFailure = { false }) {
            // A success screen with null receipt URLs yields false without calling the wrapper.
            // Otherwise the printing feature must be enabled and also configured.
            if (isHistoryReceiptMode || transactionReceiptUrls != null) {
                receiptPrinterHelperWrapper.isPrintingFeatureEnabled(context) &&
                        receiptPrinterHelperWrapper.isReceiptPrintingConfigured(context)
            } else {
                false
            }
        }
    }

    override fun printReceipt(activity: Activity) {
        // The flag and the manual print event are set before the wrapper call, so both happen even
        // when that call fails by reflection.
        setPrintingInProgress(true)
        trackManualPrintingEvent()
        withCatchReflectionExceptions(onFailure = {
            abortPrintingAndSendReportForPrinterHelperReflectionIssue(it)
        }) {
            if (isHistoryReceiptMode) {
                receiptPrinterHelperWrapper.printReceiptForTxHistory(
                    activity,
                    transactionCode ?: "",
                    saleId,
                )
            } else {
                receiptPrinterHelperWrapper.printReceiptForTxSuccess(
                    activity,
                    transactionReceiptUrls ?: emptyMap(),
                )
            }
        }
    }

    override fun printWithSoloPrinter(
        activity: Activity,
        transactionId: String,
    ) {
        // Unlike printReceipt, this path tracks no manual print event.
        setPrintingInProgress(true)
        withCatchReflectionExceptions(onFailure = {
            abortPrintingAndSendReportForPrinterHelperReflectionIssue(it)
        }) {
            receiptPrinterHelperWrapper.printWithSoloPrinter(activity, transactionId)
        }
    }

    override fun setPrintingInProgress(isPrintingInProgress: Boolean) {
        // The field and the UI indicator are always updated together here.
        this.isPrintingInProgress = isPrintingInProgress
        receiptUI?.setPrintingInProgress(isPrintingInProgress)
    }

    override fun setupPrinting(activity: Activity) {
        if (isReceiptPrintingEnabled(activity)) {
            receiptUI?.setPrintingUI(true)
        } else {
            receiptUI?.setPrintingUI(false)
        }
    }

    override fun shareReceipt(context: Context) {
        // receiptFile is set only in onComplete, so a share reuses the file only after an earlier
        // download succeeded.
        if (receiptFile != null) {
            receiptUI?.displayShareSheet(receiptFile!!)
        } else {
            setPrintingInProgress(true)
            val receiptDownloaderListener =
                object : ReceiptDownloaderListener {
                    override fun onComplete(receipt: File) {
                        receiptFile = receipt
                        setPrintingInProgress(false)
                        receiptUI?.displayShareSheet(receipt)
                    }

                    // The failure is only logged. receiptFile stays null, so the next share starts
                    // a new download.
                    override fun onError(ex: Exception) {
                        setPrintingInProgress(false)
                        logError("Error while downloading the receipt: $ex")
                    }
                }
            withCatchReflectionExceptions(onFailure = {
                abortPrintingAndSendReportForPrinterHelperReflectionIssue(it)
            }) {
                if (isHistoryReceiptMode) {
                    receiptPrinterHelperWrapper.downloadReceiptAsPdfForTxHistory(
                        context,
                        transactionCode ?: "",
                        saleId,
                        receiptDownloaderListener,
                    )
                } else {
                    // Success mode passes the transaction code (empty when null) together with the
                    // URL map.
                    receiptPrinterHelperWrapper.downloadReceiptAsPdfForTxSuccess(
                        context,
                        transactionCode ?: "",
                        transactionReceiptUrls ?: emptyMap(),
                        receiptDownloaderListener,
                    )
                }
            }
        }
    }

    override fun trackManualPrintingEvent() {
        analytics.trackEvent(ManualPrintAnalyticsEvent)
    }

    override fun showReceiptUiForSoloPrinter() {
        // Shows the printing UI without the enabled checks that setupPrinting performs.
        receiptUI?.setPrintingUI(true)
    }
}
