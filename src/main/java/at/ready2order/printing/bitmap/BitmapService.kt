/*
 * Downloads image files into the app's external cache and decodes them as scaled bitmaps, reusing
 * a cached file when one exists. loadLogo derives the cache file name from the URL.
 * downloadOrRetrieveBitmap serializes work per file name with a coroutine Mutex, so concurrent
 * callers for the same file wait for one download and then read the cached copy.
 */
package at.ready2order.printing.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import app.http.OkHttpClientProvider
import imaging.BitmapUtils
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import timber.log.Timber

@Singleton
class BitmapService @Inject constructor(applicationContext: Context) {

    private val context = applicationContext
    /**
     * One mutex per file name, created on first use under synchronized(this); entries are never
     * removed.
     */
    private val pendingDownloads = mutableMapOf<String, Mutex>()

    suspend fun downloadOrRetrieveBitmap(url: String, fileName: String, size: Size?): Bitmap? {
        // One lock per file name, so the same file is never downloaded twice at once
        val waiter = synchronized(this) {
            pendingDownloads.getOrPut(fileName) { Mutex() }
        }

        return waiter.withLock {
            // mkdirs on the parent lets file names that contain subdirectories work.
            val file = File("${context.externalCacheDir}/$fileName").also { it.parentFile!!.mkdirs() }
            // An existing file is treated as complete and decoded without contacting the network.
            if (!file.exists()) {
                runCatching {
                    downloadTo(url, file)
                }.onFailure {
                    Timber.tag("BitmapService").e(it, "Failed to download logo from %s", url)
                    // A failed download returns null instead of throwing, and any partially
                    // written file is removed so the next call downloads it again.
                    file.delete()
                    return null
                }
            }
            // A null size passes 0 for both width and height.
            BitmapUtils.decodeScaled(file, size?.width ?: 0, size?.height ?: 0)
        }
    }


    suspend fun loadLogo(url: String, size: Size?): Bitmap? {
        if(url.isBlank()) throw IllegalArgumentException("No logo URL specified")
        // Takes the text after the last slash, e.g. "a/b/logo.png" gives "logo.png"; a URL without
        // a slash yields an empty name and the exception below.
        val fileName = url.substringAfterLast('/', "").trim()
        if(fileName.isEmpty()) throw IllegalArgumentException("Invalid logo URL, doesn't contain a filename: $url")
        return downloadOrRetrieveBitmap(url, fileName, size)
    }

    /**
     * Returns the number of bytes copied into the file.
     */
    private suspend fun downloadTo(url: String, file: File) : Long {
        val request = Request.Builder().url(url).build()
        // The blocking call runs on the IO dispatcher, and response.use closes the response even
        // when an error is thrown.
        val response = withContext(Dispatchers.IO) { OkHttpClientProvider.getClient().newCall(request).execute() }
        response.use { response ->
            if (!response.isSuccessful) error("Unexpected HTTP status ${response.code} for $url")
            return response.body!!.source().inputStream().use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        }
    }
}
