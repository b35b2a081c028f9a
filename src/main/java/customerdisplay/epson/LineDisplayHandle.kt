package customerdisplay.epson

import com.epson.epos2.Epos2Exception
import com.epson.epos2.linedisplay.LineDisplay
import com.epson.epos2.linedisplay.ReceiveListener
import app.printer.core.Connection
import app.epson.TargetMutexes
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import logging.AppLog

/**
 * Helper class for ePOS LineDisplay usage.
 * Completes [result] when the display reports the outcome of sending data.
 */
class LineDisplayHandle : ReceiveListener {
    val result = CompletableDeferred<Unit>()

    override fun onDispReceive(display: LineDisplay, i: Int) {
        // A callback code of 0 means success; any other code fails the deferred, so await() throws
        // an Epos2Exception.
        if (i == 0) {
            result.complete(Unit)
        } else {
            result.completeExceptionally(Epos2Exception("onDispReceive got: $i (Epos2CallbackCode)", null))
        }
    }

    companion object {
        /**
         * Connect a LineDisplay handle to the given [Connection].
         *
         * @param target The target [Connection]
         */
        fun connect(lineDisplay: LineDisplay, target: Connection) {
            val targetAddress = when (target) {
                is Connection.BluetoothConnection,
                is Connection.UsbConnection,
                is Connection.IpConnection,
                is Connection.TcpConnection -> target.toString()
                else -> throw IllegalArgumentException("Unsupported connection: $target")
            }

            AppLog.tag("LineDisplayHandle")
            AppLog.debug("Connecting to %s", targetAddress)
            lineDisplay.connect(targetAddress, LineDisplay.PARAM_DEFAULT)
        }

        /**
         * Disconnects the LineDisplay, retrying every second while the display is still processing,
         * then clears its command buffer and removes its listener.
         *
         * The returned boolean signifies if the disconnect succeeded; if not, the handle is poisoned.
         */
        suspend fun doDisconnect(lineDisplay: LineDisplay): Boolean {
            var disconnected = false
            while (true) {
                try {
                    lineDisplay.disconnect()
                    disconnected = true
                } catch (e: Exception) {
                    when (e) {
                        is Epos2Exception -> {
                            // ERR_PROCESSING is retried once a second with no limit; any other
                            // error leaves the loop with disconnected still false.
                            if (e.errorStatus == Epos2Exception.ERR_PROCESSING) {
                                delay(1000)
                                continue
                            } else {
                                AppLog.tag("LineDisplayHandle")
                                AppLog.warn("Failed to disconnect from display (%s)", e, e.errorStatus)
                            }
                        }
                        else -> {
                            AppLog.tag("LineDisplayHandle")
                            AppLog.warn("Failed to disconnect from display", e)
                        }
                    }
                }
                // Reached after a successful disconnect or a non-retryable error; only
                // ERR_PROCESSING skips it.
                break
            }
            // The buffer and listener are cleared even when disconnect failed, so no queued
            // commands or stale listener carry over to the next use.
            lineDisplay.clearCommandBuffer()
            lineDisplay.setReceiveEventListener(null)

            return disconnected
        }

        /**
         * Takes a LineDisplay handle from the pool and, holding the mutex of the given [Connection],
         *  connects it, runs [block] on it and waits for the send result before disconnecting.
         *
         * @param target The [Connection]
         * @param block The block to be executed in the context of a LineDisplay.
         */
        suspend fun useConnection(target: Connection, block: LineDisplay.() -> Unit) {
            // The handle is taken before the lock, so it is held while waiting for the mutex.
            val lineDisplay = LineDisplayPool.getAvailableLineDisplay()
            val mtx = TargetMutexes.getMutexFor(target)

            var oops: Throwable? = null
            // The mutex serializes every user of the same target, so connect, send, wait and
            // disconnect never interleave.
            mtx.withLock {
                try {
                    connect(lineDisplay, target)
                    val handle = LineDisplayHandle()
                    lineDisplay.setReceiveEventListener(handle)

                    // with our class context
                    lineDisplay.block()

                    // Suspends until onDispReceive reports the send result; a non-zero code throws
                    // here.
                    handle.result.await()
                } catch (e: Throwable) {
                    // Catching Throwable, cancellation included, makes sure the disconnect below
                    // still runs.
                    oops = e
                }

                // The handle is disconnected also after a failure
                val disconnected = doDisconnect(lineDisplay)
                // The failure is rethrown only after disconnecting and before the pool step, so a
                // handle from a failed run is never returned to the pool.
                oops?.let { throw it }
                if (disconnected) {
                    LineDisplayPool.addAvailableLineDisplay(lineDisplay)
                } else {
                    AppLog.tag("LineDisplayHandle")
                    AppLog.info("Epson ePOS LineDisplay handle poisoned at connection %s", target)
                }
            }
        }
    }
}
