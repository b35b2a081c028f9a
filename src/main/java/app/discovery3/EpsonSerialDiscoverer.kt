package app.discovery3

import android.content.Context
import app.discovery.AbstractDiscoverer
import app.discovery.AbstractDiscoverer.DiscoveryResult
import app.discovery.DiscoveryControllerListener
import app.discovery.DiscoveryState
import app.discovery.PermissionAwareListener
import app.epson.ConnectionFactory
import app.printer.core.ConnectResult
import app.printer.core.Manufacturer2
import app.utils.di.PrinterConnector
import at.ready2order.discovery.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import of.a_2

class EpsonSerialDiscoverer(
    context: Context,
    listener: DiscoveryControllerListener
) : AbstractDiscoverer(context, listener, Manufacturer2.Epson) {

    override fun discoverySources(): List<Flow<DiscoveryState>> {
        val requestFlows = mutableListOf<Flow<DiscoveryState>>()
        val c = context
        // The serial-number source is always added, whatever the permissions.
        requestFlows.add(flow { serialNumberDiscovery() })

        // Bonded discovery needs both permissions; when either is missing, only the cause is
        // logged.
        if (PermissionAwareListener.hasBluetoothPermissions(c) && PermissionAwareListener.hasLocationPermission(c)) {
            requestFlows.add(
                channelFlow { bondedDiscovery(context = c) }
            );
        } else if (!(PermissionAwareListener.hasBluetoothPermissions(c))) {
            a_2.a.n("EpsonDiscovererSN").d("No Bluetooth permissions: Can't do default discovery")
        } else if(!(PermissionAwareListener.hasLocationPermission(c))) {
            a_2.a.n("EpsonDiscovererSN").d("No Location permissions for Bluetooth: Can't do default discovery");
        };
        return requestFlows.toList()
    }

    override suspend fun processDevice(device: Device): DiscoveryResult {
        // A connection is opened to every device, so processing takes longer as more devices are
        // found.
        val connection = ConnectionFactory.createConnection(device.address)
        val info = PrinterConnector.connect(context, connection)
        return when (info) {
            is ConnectResult.Unavailable -> DiscoveryResult.Empty()
            is ConnectResult.Failed -> DiscoveryResult.Skipped.Ignored
            is ConnectResult.Connected -> {
                val productName = info.printerInfo.productName
                val modelName = device.name
                // For example, "TM-m30" with product "TM-m30II" becomes "TM-m30 (TM-m30II)", and a
                // name that already contains the product is kept as is.
                val cleanModelName = when {
                    modelName.isNullOrBlank() || modelName == "TM Printer" -> {
                        productName // Use productName when name is blank or TM Printer
                    }

                    !modelName.contains(productName) -> "$modelName ($productName)"
                    else -> modelName
                }

                val serial = info.printerInfo.serialNumber
                val foundDevice = device.copy(
                    name = cleanModelName,
                    printerDiscoveryId = info.printerInfo.model.hashString,
                    serialNumber = serial
                )
                DiscoveryResult.Found(foundDevice)
            }
        }
    }
}
