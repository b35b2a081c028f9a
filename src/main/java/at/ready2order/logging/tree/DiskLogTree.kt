/*
 * Timber tree that collects log records in memory and appends them in batches of 25 to a temp file
 * named with the creation date. log adds each record under a lock. On reaching 25 it hands a copy
 * to a coroutine on a one-at-a-time IO dispatcher and empties the buffer, and saveBufferToDisk
 * formats and appends that batch. Records below the threshold stay only in memory. Write failures
 * go to the exception handler instead of crashing the app.
 */
package at.ready2order.logging.tree

import android.annotation.SuppressLint
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressLint("SimpleDateFormat")
class DiskLogTree: Timber.Tree() {

    /**
     * Created once per tree in the default temp directory, so each instance writes its own file;
     * the date is fixed at creation, not per entry.
     */
    private val logFile: File = File.createTempFile("log_", SimpleDateFormat("yyyy-MM-dd").format(Date())+".txt")

    /**
     * Only used inside saveBufferToDisk, which runs on the one-at-a-time dispatcher.
     */
    private val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

    /** Batches are written one at a time, in the order they were flushed. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val writeDispatcher = Dispatchers.IO.limitedParallelism(1)

    // LogNotTimber is disabled to avoid recursive execution of the DiskLogTree (loop)
    @SuppressLint("LogNotTimber")
    private val exceptionHandler = ExceptionLogHandler()

    private val buffer: ArrayList<LogRecord> = ArrayList(25)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val _tag: String = tag ?: ""
        synchronized(this) {
            buffer.add(LogRecord(System.currentTimeMillis(), _tag, message, t))
            if (buffer.size >= 25) {
                // A snapshot is needed because the buffer is cleared right after launching,
                // possibly before the write runs.
                val records: List<LogRecord> = ArrayList(buffer)
                GlobalScope.launch(writeDispatcher + exceptionHandler) {
                    saveBufferToDisk(records)
                }
                // Re-entering the lock this thread already holds does not block.
                synchronized(this) {
                    buffer.clear()
                }
            }
        }
    }

    private fun saveBufferToDisk(records: List<LogRecord>) {
        val isWriteable: Boolean = try {
            // A null parent makes this throw, which counts as not writable.
            logFile.parentFile.canWrite()
        } catch (e: Exception) {
            false
        }

        if (!isWriteable) {
            throw SecurityException("Can't save buffer to disk because log file is not writable ($logFile).")
        }

        if (!logFile.parentFile.exists() && !logFile.parentFile.mkdirs()) {
            throw IOException("Failed to create parent directory (${logFile.parentFile}).")
        }

        if (!logFile.exists()) logFile.createNewFile()

        // Opened in append mode, so each batch adds to the earlier ones.
        BufferedWriter(FileWriter(logFile, true)).use { writer ->
            records.forEach { record ->
                writer.append(timestampFormat.format(Date(record.timestamp)))
                writer.append(":\t")
                writer.append(record.tag)
                writer.append(":\t")
                writer.append(record.message)
                // A throwable adds a new line starting with colon-tab, followed by its full stack
                // trace.
                record.throwable?.let {

                    writer.newLine()
                    writer.append(":\t")

                    val sw = StringWriter()
                    val pw = PrintWriter(sw, true)
                    it.printStackTrace(pw)
                    writer.append(sw.buffer.toString())
                }
                writer.newLine()
            }
        }
    }

    class LogRecord(val timestamp: Long, val tag: String, val message: String, val throwable: Throwable?)

    /**
     * This exception handler is here to prevent the app from crashing
     * when an error occurred inside a coroutine launched by the [DiskLogTree].
     */
    class ExceptionLogHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("DiskLogTree", "Coroutine failed with message " + exception.message, exception)
        }
    }
}
