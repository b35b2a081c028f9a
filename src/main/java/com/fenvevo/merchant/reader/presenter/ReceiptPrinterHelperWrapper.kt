/*
 * Reaches receipt caching, PDF download and printing through reflection, on a class that
 * Utils.getReceiptPrinterHelperClass looks up at run time. Each call looks up a declared method by
 * name and exact parameter types, then invokes it with a null receiver, so the target methods must
 * be static. Renaming them or changing their signatures fails only at run time. If the class
 * cannot be found, the void calls do nothing and the boolean checks return false.
 */
package com.fenvevo.merchant.reader.presenter

import android.app.Activity
import android.content.Context
import com.fenvevo.merchant.reader.print.ReceiptDownloaderListener
import com.fenvevo.merchant.reader.util.Utils
import logging.log

/** Helper class calling to com.fenvevo.merchant.print.ReceiptPrinterHelper */
object ReceiptPrinterHelperWrapper {

    /**
     * The lazy lookup runs once, and a null result is kept too, so a missing class is logged only
     * once. Only IllegalStateException is caught; any other failure propagates from the first
     * access.
     */
    private val receiptPrinterHelperClass: Class<*>? by lazy {
        try {
            Utils.getReceiptPrinterHelperClass()
        } catch (e: IllegalStateException) {
            "com.fenvevo.merchant.print.ReceiptPrinterHelper class not found!".log()
            null
        }
    }

    fun cacheReceiptImageForTxHistory(
        activity: Activity,
        transactionCode: String,
        imagePath: String?,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "cacheReceiptImageForTxHistory",
                Activity::class.java,
                String::class.java,
                String::class.java,
            )?.invoke(null, activity, transactionCode, imagePath)
    }

    fun cacheReceiptImageForTxSuccess(
        activity: Activity,
        receiptUrls: Map<String, String>,
    ) {
        // Map::class.java is java.util.Map, so the helper's parameter must be declared as Map, not
        // a concrete map type.
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "cacheReceiptImageForTxSuccess",
                Activity::class.java,
                Map::class.java,
            )?.invoke(null, activity, receiptUrls)
    }

    fun clearCache(context: Context) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "clearCache",
                Context::class.java,
            )?.invoke(null, context)
    }

    /**
     * No result is returned here; outcomes reach the caller only through the listener, if the
     * helper calls it.
     */
    fun downloadReceiptAsPdfForTxHistory(
        context: Context,
        transactionCode: String,
        imagePath: String?,
        listener: ReceiptDownloaderListener,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "downloadReceiptAsPdfForTxHistory",
                Context::class.java,
                String::class.java,
                String::class.java,
                ReceiptDownloaderListener::class.java,
            )?.invoke(null, context, transactionCode, imagePath, listener)
    }

    fun downloadReceiptAsPdfForTxSuccess(
        context: Context,
        transactionCode: String,
        receiptUrls: Map<String, String>,
        listener: ReceiptDownloaderListener,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "downloadReceiptAsPdfForTxSuccess",
                Context::class.java,
                String::class.java,
                Map::class.java,
                ReceiptDownloaderListener::class.java,
            )?.invoke(null, context, transactionCode, receiptUrls, listener)
    }

    /**
     * When the class is missing, the printing checks below return false; isPrinterSelected is only
     * reached once printing is enabled.
     */
    private fun isPrinterSelected(context: Context): Boolean =
        receiptPrinterHelperClass
            ?.getDeclaredMethod("isPrinterSelected", Context::class.java)
            ?.invoke(null, context) as Boolean

    /**
     * The nullable cast plus elvis returns false when the class is missing or the method returns
     * null.
     */
    fun isPrintingFeatureEnabled(context: Context): Boolean =
        receiptPrinterHelperClass
            ?.getDeclaredMethod("isPrintingFeatureEnabled", Context::class.java)
            ?.invoke(null, context) as Boolean? ?: false

    fun isAutoPrintingEnabled(context: Context): Boolean =
        receiptPrinterHelperClass
            ?.getDeclaredMethod("isAutoPrintingEnabled", Context::class.java)
            ?.invoke(null, context) as Boolean? ?: false

    private fun isPrintingEnabled(context: Context): Boolean =
        receiptPrinterHelperClass
            ?.getDeclaredMethod("isPrintingEnabled", Context::class.java)
            ?.invoke(null, context) as Boolean? ?: false

    /**
     * && short-circuits, so isPrinterSelected, with its non-null cast, runs only after
     * isPrintingEnabled returned true. Swapping the operands would make a missing class throw
     * instead of returning false.
     */
    fun isReceiptPrintingConfigured(context: Context): Boolean = isPrintingEnabled(context) && isPrinterSelected(context)

    fun printReceiptForTxHistory(
        activity: Activity,
        transactionCode: String,
        imagePath: String?,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "printReceiptForTxHistory",
                Activity::class.java,
                String::class.java,
                String::class.java,
            )?.invoke(null, activity, transactionCode, imagePath)
    }

    fun printReceiptForTxSuccess(
        activity: Activity,
        receiptUrls: Map<String, String>,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "printReceiptForTxSuccess",
                Activity::class.java,
                Map::class.java,
            )?.invoke(null, activity, receiptUrls)
    }

    /**
     * Takes a transaction ID rather than a transaction code, unlike the other print calls.
     */
    fun printWithSoloPrinter(
        activity: Activity,
        transactionId: String,
    ) {
        receiptPrinterHelperClass
            ?.getDeclaredMethod(
                "printWithSoloPrinter",
                Activity::class.java,
                String::class.java,
            )?.invoke(null, activity, transactionId)
    }
}
