/*
 * Connects Star printers to the shared discovery code. It searches USB, TCP and Bluetooth through
 * one StarDiscoveryFlow, and for each device found it asks getModelNameAndSerial for the model
 * name and serial, then turns that outcome into a discovery result.
 */
package star.discovery

import android.content.Context
import app.discovery.AbstractDiscoverer
import app.discovery.DiscoveryControllerListener
import app.discovery.DiscoveryState
import app.printer.core.Manufacturer2
import app.printer.core.RetrievalResult
import at.ready2order.discovery.Device
import at.ready2order.utils.ConnectionUtils
import kotlinx.coroutines.flow.Flow

class StarDiscovererWithSerialNumber(
    context: Context,
    listener: DiscoveryControllerListener,
) :
    AbstractDiscoverer(context, listener, Manufacturer2.Star) {

    override fun getDiscoverySources(): List<Flow<DiscoveryState>> {
        val types = arrayOf(
            ConnectionUtils.ConnectionType.USB,
            ConnectionUtils.ConnectionType.TCP,
            ConnectionUtils.ConnectionType.BLUETOOTH
        )
        return listOf(
            StarDiscoveryFlow(connectionTypes = types, context = context)
        )
    }

    override suspend fun retrieveDeviceInfo(device: Device): DiscoveryResult {
        // Retry maps to Unavailable with no device and Failure to Idle; Success keeps the device's
        // own name or serial wherever retrieval found none.
        return when (val result = getModelNameAndSerial(context, device)) {
            is RetrievalResult.Retry -> DiscoveryResult.Unavailable()
            is RetrievalResult.Failure -> DiscoveryResult.Idle.INSTANCE
            is RetrievalResult.Success -> {
                val newModel = result.value.modelName
                val newSerialNumber = result.value.serialNumber

                val newDevice = device.copy(
                    name = newModel ?: device.name,
                    serialNumber = newSerialNumber ?: device.serialNumber,
                )

                // Only a device with both a model name and a serial counts as Found; partial info
                // is reported as Unavailable with the updated device.
                if (newModel != null && newSerialNumber != null) {
                    DiscoveryResult.Found(newDevice)
                } else {
                    DiscoveryResult.Unavailable(newDevice)
                }
            }
        }
    }
}
