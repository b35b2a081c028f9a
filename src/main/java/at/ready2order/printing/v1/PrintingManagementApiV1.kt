/*
 * Fetches the printing configuration and reports finished print jobs by sending form-encoded POST
 * requests to URLs taken from the current environment config. Both requests carry the stored token
 * as field "h", the device name and a User-Agent built from the application context. Each blocking
 * OkHttp call runs on the IO dispatcher. Reporting a job always posts a status JSON to the shared
 * web view first, and only a successful job is then also marked as printed on the backend.
 */
package at.ready2order.printing.v1

import android.content.Context
import app.env.EnvConfigHolder
import at.ready2order.pos.features.main.webview.MainWebViewImpl
import device.DeviceInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.http.OkHttpClientProvider
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import app.printing2.PlatformInfo
import app.inject.core.AppStore
import app.print2.PrintJobStatus
import app.print2.buildStatusJson
import app.printer.event.PrintJob
import app.webview.WebViewVersion
import app.printing.WebViewCallbackRunnable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This supports the communication for Printing Management from and to Backend.
 */
@Singleton
class PrintingManagementApiV1 @Inject constructor(
    val applicationContext: Context,
    val prefsRepo: AppStore
) {

    /**
     * Fetches the printing configuration.
     */
    suspend fun fetchPrintingConfig(): Response {

        val client = OkHttpClientProvider.getClient()

        val request = Request.Builder()
            .url(EnvConfigHolder.currentEnv.fetchUrl)
            .post(
                FormBody.Builder().apply {
                    // The token is read from the store on every call, so a changed token is used
                    // by the next request.
                    add("h", prefsRepo.getToken())
                    add("returnFormat", "json")
                    add("app", PlatformInfo.platformInfo.value)
                    add("androidVersion", "4.3.0")
                    add("device", DeviceInfo2.getDeviceName(applicationContext))
                }.build()
            )
            .header("User-Agent", WebViewVersion.buildUserAgent(applicationContext))
            .build()

        // execute() blocks, so it is moved to the IO dispatcher; the Response is returned unread
        // and open, and the caller must close it to release the connection.
        return withContext(Dispatchers.IO) { client.newCall(request).execute() }
    }

    /**
     * Errors thrown by execute() propagate to the caller after the web view has already received
     * the status.
     */
    suspend fun reportPrintJobDone(printJob: PrintJob, status: PrintJobStatus) {

        val statusMessage: String = buildStatusJson(printJob, status, prefsRepo.getToken())
        // When no shared web view is set, the safe call skips posting and the status message is
        // dropped without notice.
        MainWebViewImpl.sharedWebView?.post(WebViewCallbackRunnable(statusMessage, 1))

        // Statuses other than Success go only to the web view and never reach the mark-as-printed
        // endpoint.
        if (status == PrintJobStatus.Success) {

            val client = OkHttpClientProvider.getClient()

            val request = Request.Builder().url(EnvConfigHolder.currentEnv.markAsPrintedUrl).post(
                FormBody.Builder().also {
                    it.add("h", prefsRepo.getToken())
                    it.add("o_id", printJob.id)
                    // A tag that is missing or not a String is sent as an empty string rather than
                    // failing the request; the same holds for the next three fields.
                    it.add("type", printJob.tags["type"] as? String ?: "")
                    it.add("printer", printJob.tags["printerConnectionAddress"] as? String ?: "")
                    it.add("content", printJob.tags["printContent"] as? String ?: "")
                    it.add("printer_id", printJob.tags["printerId"] as? String ?: "")
                    it.add("device", DeviceInfo2.getDeviceName(applicationContext))
                }.build()
            ).header("User-Agent", WebViewVersion.buildUserAgent(applicationContext)).build()

            // The response body is never read; close() only releases the connection.
            withContext(Dispatchers.IO) { client.newCall(request).execute() }.close()
        }
    }
}
