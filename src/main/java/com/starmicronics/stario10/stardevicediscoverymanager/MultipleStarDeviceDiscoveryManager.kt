/*
 * Runs several discovery managers as one and forwards every printer they find to a single
 * callback. Managers whose startDiscovery throws are retried every 10 ms until all have started or
 * the token is canceled. Started managers sit in a list guarded by lock, and each removes itself
 * when it reports finished. Once that list is empty, the combined finish is signaled.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.util.CancellationToken2
import kotlinx.coroutines.delay

internal class MultipleStarDeviceDiscoveryManager(
        private val managers: List<StarDeviceDiscoveryManager>,
        context: Context
): BaseStarDeviceDiscoveryManager(context) {
    private val lock = Object()

    /**
     * Wraps the caller's callback for one manager; its finish removes that manager from the
     * running list, and this is what lets the wait loop end.
     */
    private inner class MultipleDiscoveryCallback(
            private val callback: StarDeviceDiscoveryManager.Callback,
            private val list: MutableList<StarDeviceDiscoveryManager>,
            private val manager: StarDeviceDiscoveryManager
    ) : StarDeviceDiscoveryManager.Callback {
        override fun onPrinterFound(printer: StarPrinter) {
            callback.onPrinterFound(printer)
        }

        override fun onDiscoveryFinished() {
            synchronized(lock) {
                list.remove(manager)
            }
        }
    }

    override suspend fun doDiscovery(callback: StarDeviceDiscoveryManager.Callback, cancellationToken: CancellationToken2) {
        val mgrs = managers.toMutableList()

        val currRunning = mutableListOf<StarDeviceDiscoveryManager>()

        while (!cancellationToken.isCanceled()) {
            // Iterates a snapshot because started managers are removed from mgrs inside this loop.
            val listCopy = mgrs.toList()

            listCopy.forEach {
                it.callback = MultipleDiscoveryCallback(callback, currRunning, it)
                it.discoveryTime = discoveryTime

                try {
                    it.startDiscovery()

                    synchronized(lock) {
                        currRunning.add(it)
                    }

                    // Removal happens only after a successful start; when startDiscovery throws,
                    // the catch leaves the manager in mgrs for the next pass.
                    mgrs.remove(it)
                } catch (ignore: Exception) {
                }
            }

            if (mgrs.isEmpty()) {
                break
            }

            delay(10)
        }

        var currSent = false

        // Wait until all started managers finish; stop them once after cancellation
        while (currRunning.isNotEmpty()) {
            // stopDiscovery goes to each running manager only once; the loop then keeps polling
            // until their finish callbacks empty the list.
            if (cancellationToken.isCanceled() && !currSent) {
                synchronized(lock) {
                    currRunning.forEach {
                        it.stopDiscovery()
                    }

                    currSent = true
                }
            }

            delay(10)
        }

        callback.onDiscoveryFinished()
    }

    override fun cleanup() {
        managers.forEach {
            // Only managers built on the base class have cleanup; an exception from one of them,
            // such as Bluetooth being unavailable, skips the rest.
            if (it is BaseStarDeviceDiscoveryManager) {
                it.cleanup()
            }
        }
    }
}
