/*
 * Lists the bonded Bluetooth devices that pass TmPrinterFilter and emits each one as an Epson
 * Bluetooth Device into a discovery flow. The flow always starts with Idle. After that it emits
 * one DiscoveredDevice per match, or a single wrapped Error if anything throws.
 */
package app.discovery3

import at.ready2order.utils.ConnectionUtils

import app.discovery.DiscoveryState
import at.ready2order.discovery.Device
import at.ready2order.discovery.Manufacturer
import device.DeviceInfo2

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<DiscoveryState>.BondedDevicesDiscoveryFlow () {
  try {
    emit(DiscoveryState.Idle)
    val epsonMacs =
        DeviceInfo2.getBluetoothDevices()
            .filter { TmPrinterFilter.isTmPrinter(it.name.orEmpty(), it.bluetoothClass) }
            .map { bluetoothDevice ->
              val type = ConnectionUtils.ConnectionType.BLUETOOTH
              Device(
                  manufacturer = Manufacturer.EPSON,
                  name = bluetoothDevice.name.orEmpty(),
                  connector = type,
                  address = ConnectionUtils.buildConnectionString(type, bluetoothDevice.address),
              )
            }
            .toTypedArray()

    // With no matching devices the collector sees only Idle, and the function returns without
    // emitting an error.
    if (epsonMacs.isEmpty()) {
      return
    }

    for (item in epsonMacs) {
      emit(DiscoveryState.DiscoveredDevice(item, "EpsonDiscovererBonded"))
    }
  } catch (e: Exception) {
    emit(DiscoveryState.Error(Exception("Epson bonded devices discovery failed", e)))
  }
}
