package app.discovery3

import android.content.Context
import androidx.activity.q_2
import app.discovery.DiscoveryControllerListener
import app.discovery.PermissionAwareListener
import com.epson.epos2.Epos2Exception
import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.DiscoveryListener
import com.epson.epos2.discovery.FilterOption
import of.a_2

class EpsonSdkDiscoverer (private val context: Context, listener: DiscoveryControllerListener): PermissionAwareListener(listener),
    DiscoveryListener {

    override fun startDiscovery() {
        // Without both permissions this returns at once, with no callback at all.
        if (!(hasBluetoothPermissions(context) && hasLocationPermission(context))) {
            return;
        }
        val result = runCatching {
            // Logging runs inside the q_2.B0 block, not inline on this call.
            q_2.B0 { markDiscoveryStarted() }
            a_2.a.n("EpsonSDKDiscoverer").g("Discovery start")
            val filteroption = FilterOption()
            filteroption.setPortType(0)
            filteroption.setBroadcast("255.255.255.255")
            filteroption.setDeviceModel(0)
            filteroption.setDeviceType(0)
            filteroption.setEpsonFilter(1)
            filteroption.setUsbDeviceName(1)
            Discovery.start(context, filteroption, this)
        }

        // onStopped is sent right after a successful start, even though devices keep arriving
        // later through onDiscovery.
        if (result.isSuccess) {
            listener.onStopped()
        }

        result.onFailure { error ->
            a_2.a.n("EpsonSDKDiscoverer").l("Can't start discovery", error)
            q_2.B0 { markDiscoveryFailed() }
            listener.onError(error)
        }
    }

    override suspend fun stopDiscovery() {
        try {
            // An Epos2Exception on stop, for example when discovery was never started, is only
            // logged, and teardown continues.
            Discovery.stop()
            a_2.a.n("EpsonSDKDiscoverer").g("Discovery stopped")
        } catch (e: Epos2Exception) {
            a_2.a.n("EpsonSDKDiscoverer").m("Can't stop Epson discovery")
        }

        q_2.B0 { markDiscoveryStopped() }
        listener.onStarted()
    }

    override fun onDiscovery(deviceInfo: DeviceInfo) {
        a_2.a.n("EpsonBondedDevices").b("found ${deviceInfo.deviceName} at ${deviceInfo.target}")
        listener.onDevicesFound(q_2.p0(deviceInfo))
    }
}
