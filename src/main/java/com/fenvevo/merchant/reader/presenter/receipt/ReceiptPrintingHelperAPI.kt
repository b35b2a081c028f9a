/*
 * Declares the receipt operations a screen can call. These cover checking whether automatic or
 * manual printing is enabled, setting up the printing UI, printing, caching, sharing or aborting a
 * receipt, setting the in-progress flag and tracking manual print analytics.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context

internal interface ReceiptPrintingHelperAPI {
    fun abortPrinting(context: Context)

    fun autoPrintReceipt(activity: Activity)

    fun cacheReceipt(activity: Activity)

    fun isAutoPrintingEnabled(context: Context): Boolean

    fun isReceiptPrintingEnabled(context: Context): Boolean

    fun printReceipt(activity: Activity)

    fun printWithSoloPrinter(
        activity: Activity,
        transactionId: String,
    )

    fun setPrintingInProgress(isPrintingInProgress: Boolean)

    fun setupPrinting(activity: Activity)

    fun shareReceipt(context: Context)

    fun trackManualPrintingEvent()

    fun showReceiptUiForSoloPrinter()
}
