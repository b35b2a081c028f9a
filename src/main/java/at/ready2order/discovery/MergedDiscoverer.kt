/*
 * Combines several device discoverers, one per requested manufacturer, behind a single Discoverer
 * and acts as the listener they all report to. Device and error callbacks are passed on to the
 * outer listener on the main dispatcher. Start and stop callbacks from the underlying discoverers
 * are ignored, and this object sends its own instead. startDiscovery runs on the IO dispatcher
 * under a 30-second timeout and a five-permit semaphore, starting every discoverer in turn.
 * Callbacks that arrive while no listener is set are dropped, so setListener should come before
 * startDiscovery.
 */
package at.ready2order.discovery

import android.content.Context
import common.hardware.discovery.Discoverer
import common.hardware.discovery.DiscoveryListener
import common.hardware.discovery.bixolon.BixolonDiscoverer
import common.hardware.discovery.epson.EpsonDiscoverer
import common.hardware.discovery.star.StarDiscoverer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class MergedDiscoverer @Inject constructor(
    private var context: Context,
    manufacturers: Array<Manufacturer>
) : Discoverer, DiscoveryListener {
    private var discoveryJob: Job? = null
    private var listener: DiscoveryListener? = null

    /**
     * The list is built once at construction, and each discoverer receives this object as its
     * listener. Duplicate entries in manufacturers produce duplicate discoverers.
     */
    private val discoverers = manufacturers.map {
        when (it) {
            Manufacturer.EPSON -> EpsonDiscoverer(context, this)
            Manufacturer.BIXOLON -> BixolonDiscoverer(context, this)
            Manufacturer.STAR -> StarDiscoverer(context, this)
        }
    }

    /**
     * Up to five startDiscovery runs can hold a permit at the same time. A sixth run waits inside
     * withTimeout, so its waiting time counts toward the 30 seconds.
     */
    private val mutex = Semaphore(5)

    override fun stopDiscovery() {
        // Runs in a new main-dispatcher scope: every discoverer is stopped first, and only then
        // does onDiscoveryStopped reach the listener.
        CoroutineScope(Dispatchers.Main).launch {
            discoverers.forEach {
                it.stopDiscovery()
            }
            listener?.onDiscoveryStopped()
        }
    }

    override fun onDiscoveryStopped() {
        // this is from underlying managers
    }

    override fun onDiscoveryStarted() {
        // this is from underlying managers
    }

    /**
     * Hands results over on the main dispatcher, so the outer listener gets them on the main
     * thread whichever thread the underlying discoverer used.
     */
    override fun onDeviceDiscovered(vararg device: Device) {
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onDeviceDiscovered(*device)
        }
    }

    override fun setListener(listener: DiscoveryListener) {
        this.listener = listener
    }

    override fun onError(error: Throwable) {
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onError(error)
        }
    }

    override fun startDiscovery() {
        // Each call launches a new job in a fresh IO scope and stores it in discoveryJob,
        // replacing any earlier reference.
        discoveryJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Execute job with timeout to ensure that the job will never execute forever
                withTimeout(30_000) {
                    // Semaphore limits how many discovery runs execute at the same time
                    mutex.acquire()
                    try {
                        val coroutineJob = coroutineContext[Job]
                        // Do not execute discovery if the coroutine job was stopped by external caller
                        if (coroutineJob?.isActive != false) {
                            discoverers.forEach {
                                it.startDiscovery()
                            }
                            listener?.onDiscoveryStarted()
                        }
                        // Called with no arguments, so the listener receives an empty vararg, even
                        // on runs where the discoverers were not started.
                        onDeviceDiscovered()
                    } finally {
                        // Releasing the permit in finally returns it even when the block times out
                        // or is cancelled.
                        mutex.release()
                    }
                }
            } catch (e: Exception) {
                // Timeouts and exceptions thrown by the discoverers end up here and are only
                // logged, without being reported through onError.
                Timber.tag(MergedDiscoverer::class.java.name).d(e)
            }
        }.apply { start() }
    }
}
