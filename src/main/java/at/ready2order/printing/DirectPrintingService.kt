/*
 * Turns print trigger JSON into a print job on the shared spooler and reports each job's outcome
 * back to the main web view. trigger picks the logo URL. schedulePrintJob loads a bitmap for bills
 * and emits a new-job result tagged with the direct marker. The listeners registered in initialize
 * receive failure and success results, ignore those without that tag, and post a status JSON to
 * the web view. initialize must run before results are expected, and cleanup removes the same two
 * listeners.
 */
package at.ready2order.printing

import android.util.Size

import logging.AppLog
import app.print2.PrintJobStatus
import app.print2.buildStatusJson
import app.print.PrintResult
import app.printer.event.SpoolerHolder
import app.printer.event.toPrintJob
import app.printing.PrintingExperience
import app.printing.PrintingService
import app.printing.WebViewCallbackRunnable
import trigger.PrintTrigger

import at.ready2order.pos.features.main.webview.MainWebViewImpl
import at.ready2order.printing.bitmap.BitmapService

import org.json.JSONObject

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DirectPrintingService @Inject constructor(
    private val bitmapService: BitmapService,
) : PrintingService {
    override val experience: PrintingExperience
        get() = PrintingExperience.Direct

    private suspend fun onPrintJobFailure(result: PrintResult.FailureResult) {
        // Other services share the spooler, so only jobs carrying the metadata set in
        // schedulePrintJob are handled here; the success path below filters the same way.
        if (result.printJob.tags["printing-service-marker"] != "direct") return
        AppLog.setTag("DirectPrintingService").error("Print job failed: %s", result.cause, result.printJob.id)
        postToWebView(result)
    }

    private suspend fun onPrintJobSuccess(result: PrintResult.SuccessResult) {
        if (result.printJob.tags["printing-service-marker"] != "direct") return
        AppLog.setTag("DirectPrintingService").info("Print job succeeded: %s", result.printJob.id)
        postToWebView(result)
    }

    private fun postToWebView(result: PrintResult) {
        val json = buildStatusJson(
            printJob = result.printJob,
            status = PrintJobStatus.EventMapper.fromEvent(result),
            accessCode = "",
        )
        // When sharedWebView is null, the status is not posted anywhere and the result is dropped.
        MainWebViewImpl.sharedWebView?.post(WebViewCallbackRunnable(json, 0))
    }

    override suspend fun trigger(
        trigger: PrintTrigger,
        json: JSONObject?,
    ) {
        // trigger throws IllegalStateException when called without JSON.
        checkNotNull(json)
        // The logo falls back to the "image" entry when no "logo" is given.
        schedulePrintJob(
            json = json,
            logoUrl = (if (json.isNull("logo")) null else json.getString("logo"))
                ?: if (json.isNull("image")) null else json.getString("image"),
        )
    }

    private suspend fun schedulePrintJob(
        json: JSONObject,
        logoUrl: String?,
    ) {
        AppLog.setTag("DirectPrintingService").info("Scheduling %d print job(s) (logo = %s)", json.length(), logoUrl)
        val metadata = mapOf("printing-service-marker" to "direct")
        val type = if (json.isNull("type")) null else json.getString("type")
        // Only jobs of type "bill" with a URL get a logo; any other type, or no URL, gives a job
        // without a bitmap.
        val logo = if (type == "bill" && logoUrl != null) {
            bitmapService.loadLogo(
                url = logoUrl,
                size = Size(
                    json.optInt("logoWidth", Int.MAX_VALUE),
                    json.optInt("logoHeight", Int.MAX_VALUE),
                ),
            )
        } else {
            null
        }
        // The job is only announced to the spooler here. Its success or failure comes back later
        // through the listeners added in initialize.
        SpoolerHolder.instance.emit(PrintResult.NewResult.CREATOR, PrintResult.NewResult(json.toPrintJob(bitmap = logo, metadata = metadata)))
    }

    override fun initialize() {
        AppLog.setTag("DirectPrintingService").info("Initializing...")
        SpoolerHolder.instance.apply {
            addListener(PrintResult.FailureResult.CREATOR, ::onPrintJobFailure)
            addListener(PrintResult.SuccessResult.CREATOR, ::onPrintJobSuccess)
        }
    }

    override fun cleanup() {
        AppLog.setTag("DirectPrintingService").info("Cleaning up...")
        SpoolerHolder.instance.apply {
            // Removal passes fresh references to the same suspend methods; bound function
            // references of one method on one receiver compare equal.
            removeListener(::onPrintJobFailure)
            removeListener(::onPrintJobSuccess)
        }
    }
}
