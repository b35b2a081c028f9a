/*
 * Serves printer requests one at a time. run collects each SunmiPrinterContext from the
 * connection's request channel and hands it to a collector. The collector either completes the
 * request's deferred with the service already bound, or drops the binding and connects again. A
 * bound service is reused only when it exists and reports ready. A reconnect gets ten seconds; on
 * timeout the guard's pending connect is aborted and the request fails with a connection timeout.
 * Because collection is sequential, a slow reconnect holds back every request queued behind it.
 */
package printer.sunmi

import at.ready2order.printer.sunmi.SunmiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withTimeout
import com.sunmi.peripheral.printer.SunmiPrinterService
import kotlin.time.Duration.Companion.seconds

class EnsureHandlerJob(
    private val scope: CoroutineScope,
    private val connection: SunmiPrinterConnection,
) {
    /**
     * Connects again and forwards the outcome to the waiting request: success completes it with
     * the new service, and any failure other than cancellation completes it exceptionally.
     * Cancellation is left alone so the caller's timeout handling can fail the request with its
     * own exception.
     */
    private class ReconnectAction(
        private val connection: SunmiPrinterConnection,
        private val request: SunmiPrinterContext,
    ) {
        suspend operator fun invoke(): Result<SunmiPrinterService> =
            connection.connectPrinter(request.context.applicationContext)
                .onFailure { e ->
                    "Can't reconnect".logWarning()
                    if (e !is CancellationException) {
                        request.pending.completeExceptionally(e)
                    }
                }
                .onSuccess { request.pending.complete(it) }
    }

    private class RequestCollector(
        private val connection: SunmiPrinterConnection,
        private val scope: CoroutineScope,
    ) {
        /**
         * Answers one request in order: flush any open transaction, query the state, reuse the
         * service if it is ready, and otherwise reconnect.
         */
        suspend fun emitRequest(request: SunmiPrinterContext) {
            "Got request for printer".logInfo()

            val printer = connection.printerRef.get()

            "Got Sunmi printer service: $printer".logInfo()

            // A failed flush is ignored so a stale service still reaches the state check below.
            try {
                printer?.flushTransaction()
            } catch (ignored: Exception) {
            }
            "Eventual transaction flushed".logInfo()

            val printerState = printer.checkState()
            "Printer state obtained: $printerState".logInfo()

            // A failing state query fails the request at once, with no reconnect attempt.
            val st = printerState.getOrElse { exception ->
                "Can't get printer state".logError(exception)
                request.pending.completeExceptionally(exception)
                return
            }

            if (printer != null && st) {
                request.pending.complete(printer)
                return
            }

            "Need to reconnect...".logDebug()
            // Drops any current binding before connecting again; errors are ignored because there
            // may be nothing bound.
            try {
                connection.disconnect()
            } catch (ignored: Throwable) {
            }

            try {
                withTimeout(10.seconds) {
                    ReconnectAction(connection, request)()
                }
            } catch (ignored: TimeoutCancellationException) {
                "Reconnection timed out".logWarning()

                // Marks the abandoned connect as aborted in the guard before unbinding.
                with(connection.connectionGuard) {
                    abortConnecting()
                }

                try {
                    connection.disconnect()
                } catch (ignored: Throwable) {
                }

                request.pending.completeExceptionally(SunmiException.ConnectionTimeout())
            }
        }
    }

    /**
     * Suspends while the channel stays open and handles requests strictly in arrival order.
     */
    suspend fun run() {
        val collector = RequestCollector(connection, scope)
        connection.requestChannel.receiveAsFlow().collect { req ->
            collector.emitRequest(req)
        }
    }
}

/**
 * Whether a bound service can be used as it is: true when the printer reports itself ready, false
 * when it is missing or in any other state; a failing call is the failure.
 */
private fun SunmiPrinterService?.checkState(): Result<Boolean> = runCatching {
    this != null && updatePrinterState() == 1
}
