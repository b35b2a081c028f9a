/*
 * Drives one print job on a JavaPOS printer in asynchronous mode and suspends until the printer
 * reports the job finished or failed. connect opens, claims and enables the device. run hands a
 * BixolonPrinter to the caller's block; that printer counts issued outputs in the shared
 * documentCounter, and run then waits on eventChannel. Listener callbacks track completed output
 * IDs and turn status and error events into exceptions, completing eventChannel, and each of these
 * paths disconnects. The deferred completes only once, so one connection serves one run.
 */
package app.printer.jpos

import android.content.Context
import app.printer.core.Printer2
import at.ready2order.printer.bixolon.BixolonException
import jpos.JposException
import jpos.POSPrinter
import jpos.events.ErrorEvent
import jpos.events.OutputCompleteEvent
import jpos.events.StatusUpdateEvent
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BixolonConnection(
    context: Context,
    private val driverConfig: BixolonDriverConfig,
) {
    private val printer: POSPrinter = POSPrinter(context)
    /**
     * Shared with BixolonPrinter, which raises it once per output outside a transaction and once
     * per finished transaction.
     */
    private val documentCounter = AtomicInteger()
    /**
     * Stays false until block returns, so completion events that arrive while output is still
     * being queued cannot end the wait early.
     */
    private val jobIssued = AtomicBoolean(false)
    private val lastOutputId = AtomicInteger(-1)
    /**
     * Completed once, with Unit on success or with an exception from a status or error event;
     * later completions are ignored.
     */
    private val eventChannel: CompletableDeferred<Unit> = CompletableDeferred()

    // Kept so that disconnect removes the very listeners that were added.
    private val outputCompleteListener = OutputCompleteForwarder(this, 0)
    private val statusUpdateListener = StatusUpdateForwarder(this, 0)
    private val errorListener = ErrorForwarder(this, 0)

    init {
        printer.addOutputCompleteListener(outputCompleteListener)
        printer.addStatusUpdateListener(statusUpdateListener)
        printer.addErrorListener(errorListener)
    }

    fun connect() = with(printer) {
        try {
            open(driverConfig.logicalName)
            claim(10000)
            deviceEnabled = true
            // In asynchronous mode output calls return before printing ends, which is why run
            // waits for events.
            asyncMode = true
        } catch (e: JposException) {
            // Unknown error codes fall back to the first BixolonErrorCode constant, so the message
            // always names some constant.
            val status = BixolonErrorCode.values().firstOrNull { it.code == e.errorCode }
                ?: BixolonErrorCode.values().first()
            throw BixolonException.ConnectionFailed(
                "Failed to connect to printer ${driverConfig.logicalName}: " + status.name,
                code = e.errorCode,
            )
        }
    }

    fun disconnect() = with(printer) {
        try {
            // Exceptions are logged and not rethrown, so every terminal path can call this without
            // extra handling.
            removeOutputCompleteListener(outputCompleteListener)
            removeStatusUpdateListener(statusUpdateListener)
            removeErrorListener(errorListener)
            close()
        } catch (e: Exception) {
            Timber.tag(TAG)
            Timber.w(e, "Exception during disconnect (not rethrown)")
        }
    }

    suspend fun <T> run(block: suspend (Printer2<
            BixolonPrinterDriver, BixolonDriverConfig, Unit, Any
            >) -> T): T {
        val bixolonPrinter = BixolonPrinter(
            posPrinter = printer,
            docCounter = documentCounter,
        )
        val result = try {
            block(bixolonPrinter)
        } catch (e: JposException) {
            disconnect()
            val status = BixolonErrorCode.values().firstOrNull { it.code == e.errorCode }
                ?: BixolonErrorCode.values().first()
            throw BixolonException.ErrorCode(
                "An error occurred: ${status.name}",
                errorCode = status.code,
                code = e.errorCode,
            )
        } catch (e: Throwable) {
            disconnect()
            throw e
        }
        // This immediate check covers outputs that completed while block was still running, when
        // jobIssued was false.
        jobIssued.set(true)
        completeIfLastOutput()
        // Wait until the printer reports the job as done or failed
        eventChannel.await()
        return result
    }

    private fun onOutputComplete(event: OutputCompleteEvent) {
        Timber.tag(TAG)
        Timber.d("Output complete: %s", event.outputID)
        lastOutputId.set(maxOf(lastOutputId.get(), event.outputID))
        completeIfLastOutput()
    }

    private fun completeIfLastOutput() {
        // complete returns true only the first time, so this path disconnects at most once; with 4
        // counted outputs, an event with ID 4 or higher ends the job.
        if (jobIssued.get() && lastOutputId.get() >= documentCounter.get() && eventChannel.complete(Unit)) {
            disconnect()
        }
    }

    private fun onStatusUpdate(event: StatusUpdateEvent) {
        Timber.tag(TAG)
        Timber.d(
            "Status update: %s",
            event.status,
        )
        val status =
            BixolonStatus.values().firstOrNull { it.code == event.status }
                ?: BixolonStatus.values().first()
        // These statuses end the pending print job with an error
        when (status.ordinal) {
            // Matched by enum position, not code, so reordering BixolonStatus changes which
            // statuses end the job; other statuses are only logged.
            0, 2, 3, 5, 8, 10, 13 -> {
                val statusException = BixolonException.Status(
                    "Status event occurred: ${status.name}",
                    status = event.status,
                )
                eventChannel.completeExceptionally(statusException)
                disconnect()
            }
        }
    }

    private fun onError(event: ErrorEvent) {
        Timber.tag(TAG)
        Timber.e("Error: %s", event.errorCode)
        val status =
            BixolonErrorCode.values().firstOrNull { it.code == event.errorCode }
                ?: BixolonErrorCode.values().first()
        val e = BixolonException.ErrorCode(
            "Error occurred: ${status.name}",
            errorCode = event.errorCode,
        )
        // Any error event ends the job; the raw code is passed on, and the mapped constant is used
        // only in the message.
        eventChannel.completeExceptionally(e)
        disconnect()
    }

    companion object {
        private const val TAG = "BixolonConnection"

        // Entry points for the JavaPOS listener forwarders.
        @JvmStatic
        fun onOutputComplete(connection: BixolonConnection, event: OutputCompleteEvent) = connection.onOutputComplete(event)

        @JvmStatic
        fun onStatusUpdate(connection: BixolonConnection, event: StatusUpdateEvent) = connection.onStatusUpdate(event)

        @JvmStatic
        fun onError(connection: BixolonConnection, event: ErrorEvent) = connection.onError(event)
    }
}
