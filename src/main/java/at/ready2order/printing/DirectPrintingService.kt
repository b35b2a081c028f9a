package at.ready2order.printing

import android.util.Size

import app.log.AppLog
import app.print2.PrintJobStatus
import app.print2.buildStatusJson
import app.printer.event.PrintEvents
import app.printing.PrintingExperience
import app.printing.PrintingService
import app.printing.WebViewCallbackRunnable
import app.printjob.buildPrintJob
import trigger.PrintTrigger

import at.ready2order.pos.features.main.webview.MainWebViewImpl
import at.ready2order.printer.spooler.events.PrintJobEvent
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

    private fun onPrintJobFailure(result: PrintJobEvent.Failure) {
        // Only jobs this service tagged with the "direct" marker are reported; events for other
        // jobs on the shared bus are ignored.
        if (result.printJob.metadata["printing-service-marker"] != "direct") return
        AppLog.setTag("DirectPrintingService").error("Print job failed: %s", result.cause, result.printJob.id)
        postToWebView(result)
    }

    private fun onPrintJobSuccess(result: PrintJobEvent.Success) {
        if (result.printJob.metadata["printing-service-marker"] != "direct") return
        AppLog.setTag("DirectPrintingService").info("Print job succeeded: %s", result.printJob.id)
        postToWebView(result)
    }

    private fun postToWebView(result: PrintJobEvent) {
        val json = buildStatusJson(
            job = result.printJob,
            status = PrintJobStatus.fromEvent(result),
            message = "",
        )
        // Nothing is posted when no shared web view exists, so the status is dropped.
        MainWebViewImpl.Companion.sharedWebView?.post(WebViewCallbackRunnable(json, 0))
    }

    override suspend fun printReceipt(
        trigger: PrintTrigger,
        json: JSONObject?,
    ) {
        // A null payload throws IllegalStateException before anything is scheduled.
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
        // The count logged is the number of top-level keys in the payload, not a number of jobs.
        AppLog.setTag("DirectPrintingService").info("Scheduling %d print job(s) (logo = %s)", json.length(), logoUrl)
        val metadata = mapOf("printing-service-marker" to "direct")
        val type = if (json.isNull("type")) null else json.getString("type")
        // A logo is loaded only for "bill" jobs that have a URL; every other type prints without
        // one.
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
        // The job carries the marker metadata so the result listeners above can recognise it.
        PrintEvents.bus.emit(PrintJobEvent.NewResult.CREATOR, PrintJobEvent.NewResult(buildPrintJob(json, logo, metadata)))
    }

    override fun initialize() {
        AppLog.setTag("DirectPrintingService").info("Initializing...")
        PrintEvents.bus.apply {
            addListener(PrintJobEvent.Failure.CREATOR, ::onPrintJobFailure)
            addListener(PrintJobEvent.Success.CREATOR, ::onPrintJobSuccess)
        }
    }

    override fun cleanup() {
        AppLog.setTag("DirectPrintingService").info("Cleaning up...")
        PrintEvents.bus.apply {
            // Removal passes fresh function references, so it relies on bound references to the
            // same method comparing equal to those added in initialize.
            removeListener(::onPrintJobFailure)
            removeListener(::onPrintJobSuccess)
        }
    }
}
