package app.epson

import android.content.Context
import app.printer.core.Connection
import app.utils.di.NamedMutex
import at.ready2order.printer.epson.EpsonException
import com.epson.epos2.Epos2Exception
import com.epson.epos2.printer.Printer
import com.epson.epos2.printer.PrinterStatusInfo
import com.epson.epos2.printer.ReceiveListener
import com.epson.epos2.printer.StatusChangeListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import logging.AppLog

/**
 * Utilities for managing Epson printer connections and executing print jobs.
 */
class EpsonConnection(private val printer: Printer, private val keepAlive: Boolean) :
    ReceiveListener, StatusChangeListener {

    /** Completed when the print job has finished, or exceptionally when the printer reports an error. */
    val events = CompletableDeferred<Unit>()

    override fun onPtrReceive(
        printer: Printer,
        code: Int,
        status: PrinterStatusInfo?,
        printJobId: String?
    ) {
        val errorState = ErrorState.entries.find { it.code == code } ?: ErrorState.Unknown
        AppLog.tag("EpsonConnection")
        AppLog.info("Received a printer status event: %s", errorState)

        // Any code other than PrintSucceeded, including unrecognized ones mapped to Unknown, fails
        // the job.
        if (errorState == ErrorState.PrintSucceeded) {
            events.complete(Unit)
        } else {
            events.completeExceptionally(
                EpsonException.ErrorState(
                    printJobId ?: "A printer error state occurred",
                    code,
                    errorState
                )
            )
        }
    }

    override fun onPtrStatusChange(printer: Printer, eventType: Int) {
        val changeState = PrinterStatus.entries.find { it.code == eventType }
            ?: PrinterStatus.Unknown
        AppLog.tag("EpsonConnection")
        AppLog.info("A printer status change occurred: %s", changeState)

        // Branches on the enum position, not the event code, so reordering PrinterStatus
        // entries changes which events fail the job.
        when (changeState.ordinal) {
            1, 4, 6, 7, 9, 10, 11 -> {
                // These state changes are not treated as errors
            }
            else -> {
                // Completing an already completed deferred has no effect, so only the first
                // terminal event decides the result.
                events.completeExceptionally(
                    EpsonException.ErrorEvent(
                    eventType,
                    changeState,
                )
                )
            }
        }
    }

    /**
     * Epson printer connection management and operation utilities.
     */
    companion object {
        /**
         * Attempts to establish a connection to the printer using the provided driver configuration.
         *
         * @param printer The Epson printer instance to connect
         * @param config The driver configuration containing printer connection details
         * @throws IllegalArgumentException if the connection type is not supported
         * @throws EpsonException.ConnectionTimedOut if the connection attempt times out
         * @throws EpsonException.ConnectionFailed if the printer fails to connect
         */
        fun connectPrinter(printer: Printer, config: EpsonDriverConfig) {
            // Only these four target types are accepted; their string form is passed as the
            // connection target.
            val connection = when (val connection = config.selector.connection) {
                is Connection.BluetoothConnection,
                is Connection.UsbConnection,
                is Connection.TcpConnection,
                is Connection.IpConnection -> connection
                else -> throw IllegalArgumentException("Unsupported connection: $connection")
            }.toString()

            AppLog.tag("EpsonConnection")
            AppLog.info("Connecting to %s", connection)

            try {
                // Timeout in milliseconds
                printer.connect(connection, 10000)
            } catch (e: Epos2Exception) {
                // Timeouts get their own exception type so callers can tell them from other
                // connection failures.
                throw when(e.errorStatus) {
                    Epos2Exception.ERR_TIMEOUT -> EpsonException.ConnectionTimedOut(
                        e.message ?: "Connection attempt timed out to $connection",
                        e.errorStatus
                    )
                    else -> EpsonException.ConnectionFailed(
                        e.message ?: "Failed to connect to $connection",
                        e.errorStatus
                    )
                }
            }
        }

        /**
         * Disconnects the printer and cleans up resources.
         * While the printer is still processing, the disconnect is retried every second.
         *
         * @param printer The Epson printer instance to disconnect
         * @return `true` if the printer was disconnected successfully or `false` if errors occurred during disconnect
         */
        suspend fun doDisconnect(printer: Printer): Boolean {
            var succeeded = true
            while (true) {
                try {
                    printer.disconnect()
                    break
                } catch (e: Exception) {
                    if (e !is Epos2Exception) {
                        AppLog.tag("EpsonConnection")
                        AppLog.error(
                            "Failed to disconnect from printer",
                            e
                        )
                        succeeded = false
                        break
                    } else if (e.errorStatus == Epos2Exception.ERR_PROCESSING) {
                        delay(1000)
                    } else {
                        AppLog.tag("EpsonConnection")
                        AppLog.error(
                            "Failed to disconnect from printer (%s)",
                            e, e.errorStatus
                        )
                        succeeded = false
                        break
                    }
                }
            }

            // Runs whether or not disconnect succeeded, so listeners from this job are cleared
            // before the printer is reused.
            printer.clearCommandBuffer()
            printer.setReceiveEventListener(null)
            printer.setStatusChangeEventListener(null)
            return succeeded
        }

        /**
         * Executes a block with a connected printer instance.
         *
         * @param block The block to execute with the printer
         * @return The result of the block execution
         */
        suspend fun <T> EpsonConnection.withPrinter(
            block: suspend (EpsonPrinter) -> T
        ): T {
            val epsonPrinter = EpsonPrinter(printer)
            val result = block(epsonPrinter)

            // With data still pending, completion is left to onPtrReceive so the caller waits for
            // the job result; otherwise nothing else would complete it.
            if (!epsonPrinter.hasPendingData.get() || keepAlive) {
                events.complete(Unit)
            }

            return result
        }

        /**
         * Connects to the printer described by [config], runs [block] with it and disconnects afterwards.
         * Access is serialized per printer series and per connection target.
         */
        suspend fun <T> openPrinter(
            context: Context,
            config: EpsonDriverConfig,
            block: suspend (EpsonPrinter) -> T
        ): T {
            val name = config.selector.model
            val model = when {
                name != null -> PrinterModel.entries.firstOrNull { model ->
                    model.aliases.any { name.equals(it, false) }
                } ?: PrinterModel.Unknown
                else -> null
            }

            // Falls back to series 6 when the model is not known
            val seriesConstant = when {
                // Both a missing model name and the first PrinterModel entry map to series
                // constant 6.
                model == null || model === PrinterModel.entries[0] -> 6
                else -> model.code
            }
            val seriesKey = EposPrinterConfig(seriesConstant)

            // The map is shared across calls, so lookup and insertion happen under its lock;
            // creation failures propagate and nothing is stored.
            val entry = synchronized(PrinterRegistry.printers) {
                PrinterRegistry.printers.getOrPut(seriesKey) {
                    EpsonPrinterSession(
                        try {
                            Printer(seriesConstant, Printer.MODEL_ANK, context.applicationContext)
                        } catch (e: Epos2Exception) {
                            throw EpsonException.ConnectionFailed(
                                "Failed to create printer",
                                e.errorStatus
                            ).apply { initCause(e) }
                        }
                    )
                }
            }

            val seriesMutex = "EpsonConnection: Series $seriesConstant (${config.selector.connection})"
            // The series lock is taken before the per-target lock; keeping this order everywhere
            // avoids two callers each holding one and waiting for the other.
            entry.mutex.lock(seriesMutex)

            try {
                // This getOrPut runs outside any synchronized block, unlike the printer map.
                val connectionMutex =
                    PrinterConnectionCache.connections.getOrPut(config.selector.connection) { NamedMutex("EpsonTargetMutex") }

                val mutex = "EpsonConnection: ${config.selector.connection}"
                connectionMutex.lock(mutex)
                try {
                    connectPrinter(entry.printer, config)

                    val result = try {
                        // USB targets are kept alive, so the block's return alone completes the
                        // events and the await below never waits for a print callback.
                        val listener = EpsonConnection(entry.printer, config.selector.connection is Connection.UsbConnection)
                        entry.printer.setReceiveEventListener(listener)
                        entry.printer.setStatusChangeEventListener(listener)

                        listener.withPrinter(block).also {
                            // Suspends until the print job callback or a non-benign status change
                            // settles the outcome; a failure here rethrows and disconnects through
                            // the catch below.
                            listener.events.await()
                        }
                    } catch (e: Throwable) {
                        // Disconnects on any failure, including cancellation, so the shared
                        // printer is not left connected while the exception propagates.
                        doDisconnect(entry.printer)
                        throw e
                    }

                    // A failed disconnect evicts the cached printer for this series, so the next
                    // call builds a fresh Printer instead of reusing a stuck one.
                    val success = doDisconnect(entry.printer)
                    if (!success) {
                        AppLog.tag("EpsonConnection")
                        AppLog.warn(
                            "Epson Printer poisoned by printer at %s (%s)",
                            config.selector.connection, seriesConstant
                        )
                        synchronized(PrinterRegistry.printers) {
                            PrinterRegistry.printers.remove(seriesKey)
                        }
                    }
                    return result
                } finally {
                    connectionMutex.unlock(mutex)
                }
            } finally {
                entry.mutex.unlock(seriesMutex)
            }
        }
    }
}
