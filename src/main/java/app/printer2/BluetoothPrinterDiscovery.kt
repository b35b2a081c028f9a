/*
 * Takes the devices from DeviceInfo2.getBluetoothDevices, keeps those whose name starts, ignoring
 * case, with any key of PrinterModels.modelNames, and reports them as Bluetooth devices of one
 * fixed manufacturer. startDiscovery signals start, checks permissions, filters, builds connection
 * strings and reports in one synchronous pass, while stopDiscovery only signals stop.
 */
package app.printer2

import android.annotation.SuppressLint
import android.content.Context
import app.discovery.DiscoveryControllerListener
import app.discovery.PermissionAwareListener
import at.ready2order.discovery.Device
import at.ready2order.discovery.Manufacturer
import at.ready2order.utils.ConnectionUtils
import device.DeviceInfo2

class BluetoothPrinterDiscovery(
    val context: Context,
    listener: DiscoveryControllerListener,
) : PermissionAwareListener(listener = listener) {

    override suspend fun stopDiscovery() {
        listener.onStopped()
    }

    @SuppressLint("MissingPermission")
    override fun startDiscovery() {
        listener.onStarted()
        // Without either permission it returns right after onStarted, reporting no devices.
        if (!hasBluetoothPermissions(context) || !hasLocationPermission(context)) return

        val detected = DeviceInfo2.getBluetoothDevices().filter { info ->
            val name = info.name.orEmpty()
            // Example: a key "ABC" matches a device named "abc-20" but not one named "xABC".
            PrinterModels.modelNames.keys.any { name.startsWith(prefix = it, ignoreCase = true) }
        }

        val devices = detected.map { info ->
            val connectionAddress = ConnectionUtils.buildConnectionString(
                ConnectionUtils.ConnectionType.BLUETOOTH,
                info.address,
            )
            Device(
                manufacturer = Manufacturer.BIXOLON,
                name = info.name.orEmpty(),
                connector = ConnectionUtils.ConnectionType.BLUETOOTH,
                address = connectionAddress,
            )
        }.toTypedArray()

        if (devices.isNotEmpty()) {
            // This runs only with at least one device, and the spread passes the array as varargs.
            listener.onDevicesFound(*devices)
        }
    }
}
