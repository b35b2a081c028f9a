/*
 * Runs two searches for one caller: a StarDiscoverer in mode 0 and an EpsonSdkDiscoverer, both
 * built with the caller's listener. The init block replaces their listener with a
 * ForwardingCallback. Their found devices and errors then reach the caller unchanged, while their
 * own start and stop notices are dropped, and this class sends onStarted and onStopped itself.
 */
package app.discovery3

import android.annotation.SuppressLint
import android.content.Context
import app.discovery.DiscoveryControllerListener
import app.discovery.PermissionAwareListener
import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.discovery.DiscoveryListener

@SuppressLint("MissingPermission")
class EpsonDiscoverer(
    context: Context,
    listener: DiscoveryControllerListener,
) : PermissionAwareListener(listener),
    DiscoveryListener {

    private val starDiscoverer = StarDiscoverer(context, listener, 0)
    private val epsonSdkDiscoverer = EpsonSdkDiscoverer(context, listener)

    @SuppressLint("MissingPermission")
    override fun startDiscovery() {
        // The Star pass runs first and synchronously; if it throws, the Epson SDK pass is never
        // started and the error goes to the listener.
        try {
            starDiscoverer.startDiscovery()
            epsonSdkDiscoverer.startDiscovery()
        } catch (e: Exception) {
            listener.onError(e)
        } finally {
            // Runs even after an error, so the caller always gets a start notice.
            listener.onStarted()
        }
    }

    override suspend fun stopDiscovery() {
        try {
            starDiscoverer.stopDiscovery()
            epsonSdkDiscoverer.stopDiscovery()
        } catch (e: Exception) {
            listener.onError(e)
        } finally {
            listener.onStopped()
        }
    }

    override fun onDiscovery(deviceInfo: DeviceInfo) {
        listener.onDevicesFound(deviceInfo.toDevice())
    }

    init {
        // the inner discoverers only pass on devices and errors; start and stop are reported by this class
        val listener = ForwardingCallback(listener)
        starDiscoverer.listener = listener
        epsonSdkDiscoverer.listener = listener
    }
}
