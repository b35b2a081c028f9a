/*
 * Lists printers for a listener within one synchronous startDiscovery call, choosing the search by
 * mode. Mode 0 filters the devices from DeviceInfo2 through TmPrinterFilter and reports the
 * matches as Epson devices with a Bluetooth connection string. Other modes call
 * StarIOPort.searchPrinter for USB, then TCP, then Bluetooth when permitted, and map each PortInfo
 * to a Device. Nothing keeps running after startDiscovery returns, so stopDiscovery only sends
 * onStopped.
 */
package app.discovery3

import android.content.Context
import device.DeviceInfo2
import devicemapping.toDevice
import at.ready2order.discovery.Manufacturer
import app.discovery.DiscoveryControllerListener
import app.discovery.PermissionAwareListener
import at.ready2order.discovery.Device
import at.ready2order.utils.ConnectionUtils
import at.ready2order.utils.ConnectionUtils.ConnectionType
import com.starmicronics.stario.PortInfo
import com.starmicronics.stario.StarIOPort

// mode 0 lists bonded Bluetooth TM printers, any other mode searches Star printers over USB, TCP and Bluetooth
class StarDiscoverer (private val context: Context, listener: DiscoveryControllerListener, private val mode: Int):
    PermissionAwareListener(listener) {
    /**
     * Results are reported synchronously inside this call, and onStarted is sent before any device
     * or error, in both modes.
     */
    override fun startDiscovery() {
        when (mode) {
            0 -> {
                listener.onStarted();
                // A null device name becomes an empty string, so such a device can match only
                // through its Bluetooth class.
                val tmList = DeviceInfo2.getBluetoothDevices()
                    .filter {
                        TmPrinterFilter.isTmPrinter(
                            it.name.orEmpty(),
                            it.bluetoothClass
                        )
                    }
                val devices = tmList.map {
                    Device(
                        manufacturer = Manufacturer.EPSON,
                        name = it.name.orEmpty(),
                        address = ConnectionUtils.buildConnectionString(ConnectionType.BLUETOOTH, it.address),
                        connector = ConnectionType.BLUETOOTH
                    )
                }.toTypedArray()

                // An empty match list sends no onDevicesFound call.
                if (devices.isNotEmpty()) {
                    listener.onDevicesFound(*devices)
                }
            }

            else -> {
                listener.onStarted();
                // This list builds up across transports, so each report resends earlier finds: one
                // USB and two TCP printers give a first call with one device and a second with
                // three.
                val discoveredDevices = mutableListOf<Device>()

                // Each transport has its own try, so a failing USB search still lets TCP and
                // Bluetooth run; the error is wrapped with a message naming the transport.
                try {
                    val discoveredPrinters: ArrayList<PortInfo> =
                        StarIOPort.searchPrinter("USB:", context)
                    val devices = discoveredPrinters.map { it.toDevice(ConnectionType.USB) }
                    discoveredDevices.addAll(devices.toList())
                    if (discoveredDevices.isNotEmpty()) {
                        listener.onDevicesFound(*discoveredDevices.toTypedArray())
                    }
                } catch (e: Exception) {
                    listener.onError(Exception("Couldn't perform USB discovery", e))
                }

                try {
                    val discoveredPrinters: ArrayList<PortInfo> =
                        StarIOPort.searchPrinter("TCP:")
                    val devices = discoveredPrinters.map { it.toDevice(ConnectionType.TCP) }
                    discoveredDevices.addAll(devices.toList())
                    if (discoveredDevices.isNotEmpty()) {
                        listener.onDevicesFound(*discoveredDevices.toTypedArray())
                    }
                } catch (e: Exception) {
                    listener.onError(Exception("Couldn't perform TCP discovery", e))
                }

                // Without both permissions the Bluetooth search is skipped and no error is sent.
                if (hasBluetoothPermissions(context) && hasLocationPermission(context)) {
                    try {
                        val devices = StarIOPort.searchPrinter("BT:")
                            .map { it.toDevice(ConnectionType.BLUETOOTH) }

                        discoveredDevices.addAll(devices.toList())
                        if (discoveredDevices.isNotEmpty()) {
                            listener.onDevicesFound(*discoveredDevices.toTypedArray())
                        }
                    } catch (e: Exception) {
                        listener.onError(Exception("Couldn't perform BT discovery", e))
                    }
                }
            }
        }
    }

    override suspend fun stopDiscovery() {
        listener.onStopped()
    }
}
