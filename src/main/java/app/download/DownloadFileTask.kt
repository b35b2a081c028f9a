/*
 * Downloads one named file from the configured server into a shared cache folder on a background
 * thread, showing a progress dialog meanwhile. The background step first wipes the folder if it
 * grows too large. It then streams the HTTP body to disk and reports percentages through
 * ProgressReporter, which routes back to publishProgress so onProgressUpdate moves the dialog. On
 * success an .apk is handed to the system installer. On failure an alert offers a retry through
 * DialogPositiveListener.
 */
package app.download

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import androidx.core.content.FileProvider
import app.config.ServerConfig
import app.deviceinfo.ProgressDialog
import app.dialog.showAlertDialog
import app.util.FileUtils
import at.ready2order.ready2orderpos.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.roundToInt
import xa.l

class DownloadFileTask(
    val activity: Activity,
    val fileName: String
) :
    AsyncTask<String, Int, Boolean>(), ProgressDialog.CancelListener {
    /**
     * Every task shares this folder, so the size check in doInBackground can delete files left by
     * earlier downloads.
     */
    private val cacheDir = File(activity.externalCacheDir, "/r2o/")
    private val targetFile: File = File(cacheDir, fileName)
    /**
     * The name is appended to the base URL unchanged, so it must already be a valid URL path; the
     * same name picks the local file.
     */
    private val url: URL = URL(ServerConfig.current.fileBaseUrl + fileName)
    private val progressDialog: ProgressDialog = ProgressDialog(activity, this)

    object DownloadFileUi {
        // Builds a fresh task each time, because an AsyncTask can execute only once, and starts it
        // on the UI thread as execute requires.
        fun showFileMessage(activity: Activity, fileName: String) {
            activity.runOnUiThread { DownloadFileTask(activity, fileName).execute(fileName) }
        }
    }

    /**
     * Closes the dialog and interrupts the background thread; once cancelled, AsyncTask calls
     * onCancelled instead of onPostExecute.
     */
    override fun onCancel(dialog: ProgressDialog) {
        of.a_2.a.n("DownloadFile")
        of.a_2.a.b("Cancelling download task.")

        dialog.cancel()
        cancel(true)
    }

    /**
     * The params are ignored; URL and target come from the constructor. Returns true only when the
     * server answered 200 and the whole body was copied without an exception.
     */
    override fun doInBackground(vararg params: String?): Boolean {
        val dirSizeInBytes = FileUtils.getDirectorySize(cacheDir)
        of.a_2.a.n("DownloadFile")
        of.a_2.a.b("Directory ($cacheDir) size: $dirSizeInBytes bytes.")

        // Above 100,000,000 bytes the whole folder is removed, including any earlier copy of this
        // file, then recreated empty; at or below that nothing is deleted.
        if (dirSizeInBytes > 100000000L) {
            of.a_2.a.n("DownloadFile")
            of.a_2.a.b("Directory size exceeds threshold (100000000). Deleting all content.")

            cacheDir.deleteRecursively()

            cacheDir.mkdirs()
        } else {
            of.a_2.a.n("DownloadFile")
            of.a_2.a.b("Directory size is below threshold (100000000).")
        }

        // Canonical paths resolve "..", so a name such as "../x" lands outside the folder and is
        // refused before any network call.
        if (!isInsideCacheDir(targetFile)) {
            of.a_2.a.n("DownloadFile")
            of.a_2.a.m("Can't download file, because target file is outside of the download dir. Target file: $targetFile")
            return false
        }

        // Names containing subfolders need their parent created first; a failed mkdirs ends the
        // download early.
        if (!targetFile.parentFile.isDirectory && !targetFile.parentFile.mkdirs()) {
            of.a_2.a.n("DownloadFile")
            of.a_2.a.m("Can't download file, because target dir does not exist and could not be created. Target dir: ${targetFile.parentFile}")
            return false
        }

        val progressReporter = ProgressReporter(this)

        var outputStream: OutputStream? = null
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null

        try {
            connection = url.openConnection() as HttpURLConnection
            connection.connect()

            // Any other status skips the copy and falls through to return false, with finally
            // still disconnecting.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val fileLength = connection.contentLength

                inputStream = connection.inputStream
                val os = FileOutputStream(targetFile)
                outputStream = os

                val data = ByteArray(4096)
                var total = 0
                var i = inputStream.read(data)

                while (i != -1) {
                    total += i
                    // contentLength is -1 when the length is unknown, so progress is reported only
                    // for a known size; 2,048 of 8,192 bytes gives 25.
                    if (fileLength > 0) progressReporter.invoke((total * 100.0 / fileLength).roundToInt())

                    os.write(data, 0, i)
                    i = inputStream.read(data)
                }

                // finally still runs after this return, closing both streams and disconnecting.
                return true
            }
        } catch (e: Exception) {
            of.a_2.a.n("DownloadFileUtils")
            of.a_2.a.c("Download Exception: %s", e, e.message)
        } finally {
            try {
                outputStream?.close()
                inputStream?.close()
            } catch (e: Exception) {
                of.a_2.a.n("DownloadFileUtils")
                of.a_2.a.l("Failed to close stream.", e)
            }

            connection?.disconnect()
        }

        return false
    }

    private fun isInsideCacheDir(file: File): Boolean {
        // The trailing separator stops a sibling folder such as "r2o-old" from matching by prefix,
        // whether or not the canonical path already ended in one.
        val basePath = cacheDir.canonicalPath.trimEnd(File.separatorChar) + File.separator
        return file.canonicalPath.startsWith(basePath)
    }

    override fun onPreExecute() {
        super.onPreExecute()

        // Back press cannot close the dialog, so it stays until onPostExecute or onCancel closes
        // it.
        progressDialog.setCancelable(false)
        progressDialog.setMessage(progressDialog.context.getString(R.string.download_file_progress_message))
        progressDialog.show()
    }

    /**
     * Runs on the UI thread for each publishProgress call made through ProgressReporter.
     */
    override fun onProgressUpdate(vararg values: Int?) {
        progressDialog.updateProgress(l.g1(values) ?: 0)
        super.onProgressUpdate(*values)
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)

        // A failed dismiss is only logged, so the result handling below still runs.
        try {
            progressDialog.dismiss()
        } catch (e: Throwable) {
            of.a_2.a.n("DownloadFile")
            of.a_2.a.l("Failed to dismiss progress dialog.", e)
        }

        if (result == true) {
            val targetFile = targetFile

            // Only .apk names, in any letter case, are acted on; any other successful download
            // stays in the cache and is just logged.
            if (targetFile.name.endsWith(".apk", ignoreCase = true)) {
                // Must match a FileProvider declared with this authority whose paths cover the
                // cache folder, or getUriForFile throws.
                val authority = "${activity.packageName}.provider"

                val uriForFile: Uri = FileProvider.getUriForFile(activity, authority, targetFile)

                // The read grant lets the installer open the content URI; NEW_TASK starts it in
                // its own task.
                val install: Intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uriForFile, "application/vnd.android.package-archive")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                activity.startActivity(install)
            } else {
                of.a_2.a.n("DownloadFile")
                of.a_2.a.m("Can't handle downloaded file ($fileName).")
            }
        } else {
            of.a_2.a.n("DownloadFile")
            of.a_2.a.m("Failed to download file from $url to $targetFile.")

            // DialogPositiveListener, passed beside the positive label, retries by starting a new
            // task for the same file name.
            showAlertDialog(
                activity,
                R.string.download_file_fail_alert_title,
                R.string.download_file_fail_alert_body,
                R.string.download_file_fail_alert_positive,
                DialogPositiveListener(this),
                R.string.download_file_fail_alert_negative,
                null,
                true
            )
        }
    }

    companion object {
        @JvmStatic
        fun publishProgressValues(downloadTask: DownloadFileTask, vararg values: Int?) {
            downloadTask.publishProgress(*values)
        }

        const val NO_FLAGS = 0
    }
}
