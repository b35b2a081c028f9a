/*
 * Reports the built-in printer as one device, named by the device model plus its serial, when the
 * hardware is an all-in-one unit. On other hardware, starting discovery only signals that it
 * started and reports no device.
 */
package app.discovery

import android.content.Context
import android.os.Build
import app.bluetooth.BtUtils
import at.ready2order.discovery.ConnectionTarget
import at.ready2order.discovery.Device
import at.ready2order.discovery.Manufacturer
import at.ready2order.utils.ConnectionUtils
import kotlinx.coroutines.runBlocking
import printer.sunmi.SunmiPrinter

// reports the built-in printer when running on an all-in-one device
internal class AIODiscoverer(
    private val context: Context,
    controller: DiscoveryControllerListener
) : PermissionAwareListener(controller) {
	override suspend fun stopDiscovery() {
		// there's nothing that can be stopped
		listener.onStopped()
	}

	override fun startDiscovery() {
		listener.onStarted()

		if(BtUtils.isAllInOneDevice()) {
			// runBlocking holds the calling thread until the printer returns its serial number.
			val serial = runBlocking {
				SunmiPrinter.runWithPrinter(context) { it.getInfo().serialNumber }
			}

			val name = Build.MODEL
			// The same target string serves as both the connection target and the device address.
			val target = "AIO-SN:${serial}"

			listener.onDevicesFound(
				Device(
					manufacturer = Manufacturer.SUNMI,
					name = "${name} ${serial}",
					serial = serial,
					connectionTargets = listOf(
						ConnectionTarget(
							connectionType = ConnectionUtils.ConnectionType.ALL_IN_ONE,
							connectionTarget = target
						)
					),
					serialNumber = serial,
					address = target,
					connector = ConnectionUtils.ConnectionType.ALL_IN_ONE
				)
			)
		}
	}
}
