package app.discovery3

import androidx.activity.q_2

import at.ready2order.utils.ConnectionUtils

import app.discovery.DiscoveryState
import app.util.BluetoothUtils

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<DiscoveryState>.BondedDevicesDiscoveryFlow () {
  try {
    // Idle goes out first, so collectors see it even when no bonded printer matches.
    emit(DiscoveryState.Idle)
    val epsonMacs =
        BluetoothUtils.getBondedDevices()
            .filter { EpsonBluetoothFilter.isEpsonPrinter(it.name, it.deviceClass) }
            .map { bluetoothDevice ->
              val type = ConnectionUtils.ConnectionType.BLUETOOTH
              q_2.z(
                  bluetoothDevice.name,
                  ConnectionUtils.getConnectionString(type, bluetoothDevice.address),
                  0,
                  type,
                  12,
              )
            }
            .toTypedArray()

    // With no matching device, the flow ends after Idle.
    if (epsonMacs.isEmpty()) {
      return
    }

    for (item in epsonMacs) {
      emit(DiscoveryState.DiscoveredDevice(item, "EpsonDiscovererBonded"))
    }
  } catch (e: Exception) {
    // Any failure from the lookup or from emitting becomes one Error state, with the original
    // exception kept as its cause.
    emit(DiscoveryState.Error(Exception("Epson bonded devices discovery failed", e)))
  }
}
