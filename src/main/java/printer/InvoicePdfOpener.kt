package printer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import logging.AppLog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a PDF and hands it to a viewer app.
 */
object InvoicePdfOpener {

    /**
     * Downloads [url] on a background thread into the app's external cache ("r2o/", the folder the
     * app's FileProvider shares), sending [cookies] as the Cookie header when not empty, then starts
     * an ACTION_VIEW intent for it on the UI thread.
     */
    @JvmStatic
    fun openPdf(activity: Activity, url: String, cookies: String) {
        // Network I/O can't run on the UI thread; Android throws NetworkOnMainThreadException
        // there.
        Thread {
            val file = try {
                // externalCacheDir is null while shared storage is unavailable, hence the internal
                // cache.
                download(File(activity.externalCacheDir ?: activity.cacheDir, "r2o"), url, cookies)
            } catch (e: Exception) {
                AppLog.tag("OpenPdf")
                AppLog.error("Failed to download PDF from $url.", e)
                return@Thread
            }
            // Back on the UI thread to work with the activity.
            activity.runOnUiThread {
                // The authority must match the manifest's FileProvider, or getUriForFile throws
                // IllegalArgumentException.
                val uri: Uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file)
                val intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    AppLog.tag("OpenPdf")
                    AppLog.error("No app to open the PDF.", e)
                }
            }
        }.start()
    }

    /** Fetches [url] into [dir]/invoice.pdf; throws on a non-200 answer. */
    @JvmStatic
    fun download(dir: File, url: String, cookies: String): File {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Must be set before responseCode, which sends the request.
            if (cookies.isNotEmpty()) connection.setRequestProperty("Cookie", cookies)
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("HTTP ${connection.responseCode} for $url")
            }
            dir.mkdirs()
            // Every download overwrites the same invoice.pdf, so only the latest is kept.
            val file = File(dir, "invoice.pdf")
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            return file
        } finally {
            connection.disconnect()
        }
    }
}
