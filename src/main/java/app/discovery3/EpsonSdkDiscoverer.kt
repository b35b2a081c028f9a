/*
 * Runs the Epson ePOS2 SDK search and acts as its own DiscoveryListener, so each printer the SDK
 * finds is logged and passed on as a Device. Each run is bracketed by the shared Epson discovery
 * lock: markDiscoveryStarted before Discovery.start, markDiscoveryFailed when starting throws, and
 * markDiscoveryStopped on every stop.
 */
package app.discovery3

import android.content.Context
import kotlinx.coroutines.runBlocking
import app.discovery.DiscoveryControllerListener
import app.discovery.PermissionAwareListener
import com.epson.epos2.Epos2Exception
import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.DiscoveryListener
import com.epson.epos2.discovery.FilterOption
import logging.AppLog

class EpsonSdkDiscoverer (private val context: Context, listener: DiscoveryControllerListener): PermissionAwareListener(listener),
    DiscoveryListener {

    override fun startDiscovery() {
        // Without both permissions the call returns with no callback at all, neither onStarted nor
        // onError.
        if (!(hasBluetoothPermissions(context) && hasLocationPermission(context))) {
            return;
        }
        val result = runCatching {
            // The Epson discovery lock is taken before the SDK discovery starts.
            runBlocking { markDiscoveryStarted() }
            AppLog.tag("EpsonSDKDiscoverer").i("Discovery start")
            val filteroption = FilterOption()
            filteroption.setPortType(0)
            filteroption.setBroadcast("255.255.255.255")
            filteroption.setDeviceModel(0)
            filteroption.setDeviceType(0)
            filteroption.setEpsonFilter(1)
            filteroption.setUsbDeviceName(1)
            Discovery.start(context, filteroption, this)
        }

        // onStarted is sent right after a successful start; devices keep arriving later through
        // onDiscovery.
        if (result.isSuccess) {
            listener.onStarted()
        }

        // Any throwable from taking the lock, building the filter or calling Discovery.start ends
        // up here; the lock is released if held and the error is passed to the listener.
        result.onFailure { error ->
            AppLog.tag("EpsonSDKDiscoverer").e("Can't start discovery", error)
            runBlocking { markDiscoveryFailed() }
            listener.onError(error)
        }
    }

    override suspend fun stopDiscovery() {
        // Only Epos2Exception is caught and logged; even then the lock is still released and
        // onStopped is still sent.
        try {
            Discovery.stop()
            AppLog.tag("EpsonSDKDiscoverer").i("Discovery stopped")
        } catch (e: Epos2Exception) {
            AppLog.tag("EpsonSDKDiscoverer").w("Can't stop Epson discovery")
        }

        runBlocking { markDiscoveryStopped() }
        listener.onStopped()
    }

    override fun onDiscovery(deviceInfo: DeviceInfo) {
        AppLog.tag("EpsonBondedDevices").w("found ${deviceInfo.deviceName} at ${deviceInfo.target}")
        listener.onDevicesFound(deviceInfo.toDevice())
    }
}
