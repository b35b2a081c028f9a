/*
 * Runs a printer discovery through the subclass's doDiscovery and forwards the results to the
 * caller's callback. startDiscovery calls the inherited start. The execute override wraps the
 * caller in an inner callback that records each new printer in a ring buffer, drops repeats by
 * identifier and posts notifications to the main dispatcher. prepare clears the subclass state and
 * the store before a new run. The discovery time is the inherited timeout field.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.CancelableOperation
import com.starmicronics.stario10.util.CancellationToken2
import com.starmicronics.stario10.util.RingBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class BaseStarDeviceDiscoveryManager(val context: Context) : CancelableOperation(), StarDeviceDiscoveryManager {
    /**
     * Guards the duplicate check, the store insert and cancel. A printer is therefore either
     * recorded before stopDiscovery takes effect or rejected after it.
     */
    private val lock2 = Object()

    private var callback: StarDeviceDiscoveryManager.Callback? = null
    /**
     * Printers reported in the current run. They are read only for identifier de-duplication.
     */
    private val printerStore = RingBuffer<StarPrinter>()

    override fun getCallback(): StarDeviceDiscoveryManager.Callback? { return callback }
    override fun setCallback(callback: StarDeviceDiscoveryManager.Callback?) { this.callback = callback }
    override fun getDiscoveryTime(): Int { return timeout }
    override fun setDiscoveryTime(value: Int) { timeout = value }

    /**
     * Without this call before a new run, printers from the previous run remain in the store. A
     * printer with the same identifier would then be suppressed.
     */
    override fun prepare() {
        cleanup()
        printerStore.clear()
    }

    override fun startDiscovery() {
        Logger.createEntry(this).info { Logger.formatParameters() }
        start()
    }

    override fun stopDiscovery() {
        Logger.createEntry(this).info { Logger.formatParameters() }
        // Holding lock2 keeps cancel from interleaving with a check-and-add in onPrinterFound.
        synchronized(lock2) {
            cancel()
        }
    }

    // Ignores printers already reported (same identifier) and delivers callbacks on the main thread.
    override suspend fun execute(cancellationToken: CancellationToken2) {
        doDiscovery(
            object : StarDeviceDiscoveryManager.Callback {
                override fun onPrinterFound(printer: StarPrinter) {
                    synchronized(lock2) {
                        // The check and the add share one lock. Two threads reporting the same
                        // identifier at once therefore yield exactly one notification.
                        if (containsPrinter(printer) || cancellationToken.isCanceled()) {
                            return
                        }

                        printerStore.add(printer)

                        // Launching returns at once, so lock2 is released without waiting for the
                        // main-thread callback to run.
                        scope.launch {
                            withContext(Dispatchers.Main) {
                                notifyPrinterFound(printer)
                            }
                        }
                    }
                }

                // Neither locked nor checked against the token. Finished is therefore posted even
                // after stopDiscovery.
                override fun onDiscoveryFinished() {
                    scope.launch {
                        withContext(Dispatchers.Main) {
                            notifyDiscoveryFinished()
                        }
                    }
                }
            },
            cancellationToken
        )
    }

    abstract fun cleanup()

    abstract suspend fun doDiscovery(callback: StarDeviceDiscoveryManager.Callback, cancellationToken: CancellationToken2)

    private fun getDiscoveredPrinters(): Collection<StarPrinter> {
        return printerStore.peekAll()
    }

    /**
     * A linear scan comparing only connectionSettings.identifier. A printer with an equal
     * identifier counts as found even if its other fields differ.
     */
    private fun containsPrinter(printer: StarPrinter): Boolean {
        val peekAll = getDiscoveredPrinters()
        for (p in peekAll) {
            if (p.connectionSettings.identifier == printer.connectionSettings.identifier) {
                return true
            }
        }
        return false
    }

    private fun notifyPrinterFound(printer: StarPrinter) {
        // Runs on the main dispatcher, so the callback set at delivery time, not at discovery
        // time, decides who receives the printer.
        if (getCallback() != null) {
            Logger.createEntry(this).info { Logger.formatParameters(printer) }
        }
        getCallback()?.onPrinterFound(printer)
    }

    private fun notifyDiscoveryFinished() {
        if (getCallback() != null) {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }
        getCallback()?.onDiscoveryFinished()
    }

    companion object {

        /**
         * True only for the exact sentinel identifier. A null identifier is compared as an empty
         * string and gives false.
         */
        fun isFirstFoundDevice(identifier: String?): Boolean {
            return "FirstFoundDevice__DefinedByStar".compareTo(identifier ?: "") == 0
        }
    }
}
