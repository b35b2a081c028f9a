/*
 * Plugs Epson discovery into AbstractDiscoverer by supplying the flows that find candidate devices
 * and then checking each candidate by opening the printer. A bonded-devices flow is always listed;
 * a default discovery flow is added only when Bluetooth and location permissions are both granted.
 * retrieveDeviceInfo turns a reachable printer into a Found result with a cleaned name, model code
 * and serial number, and any failure into Idle.
 */
package app.discovery3

import android.content.Context
import app.discovery.AbstractDiscoverer
import app.discovery.AbstractDiscoverer.DiscoveryResult
import app.discovery.DiscoveryControllerListener
import app.discovery.DiscoveryState
import app.discovery.PermissionAwareListener
import app.epson.EpsonConnection
import app.epson.EpsonDriverConfig
import app.epson.createConnection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import at.ready2order.discovery.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import logging.AppLog

class EpsonSerialDiscoverer(
    context: Context,
    listener: DiscoveryControllerListener
) : AbstractDiscoverer(context, listener, Manufacturer2.Epson) {

    override fun getDiscoverySources(): List<Flow<DiscoveryState>> {
        val requestFlows = mutableListOf<Flow<DiscoveryState>>()
        val c = context
        requestFlows.add(flow { BondedDevicesDiscoveryFlow() })

        // If both permissions are missing, only the Bluetooth warning is logged, because the first
        // else branch wins.
        if (PermissionAwareListener.hasBluetoothPermissions(c) && PermissionAwareListener.hasLocationPermission(c)) {
            requestFlows.add(
                channelFlow { DefaultDiscoveryFlow(context = c) }
            );
        } else if (!(PermissionAwareListener.hasBluetoothPermissions(c))) {
            AppLog.tag("EpsonDiscovererSN").w("No Bluetooth permissions: Can't do default discovery")
        } else if(!(PermissionAwareListener.hasLocationPermission(c))) {
            AppLog.tag("EpsonDiscovererSN").w("No Location permissions for Bluetooth: Can't do default discovery");
        };
        return requestFlows.toList()
    }

    override suspend fun retrieveDeviceInfo(device: Device): DiscoveryResult {
        // A connection is opened to every device, so processing takes longer as more devices are
        // found.
        // The printer's firmware info gives its product name and serial number; a printer that
        // can't be reached or read is not reported.
        val info = runCatching {
            val selector = PrinterSelector(Manufacturer2.Epson, createConnection(device.address), null, null)
            EpsonConnection.openPrinter(context, EpsonDriverConfig(selector)) { it.getResult() }
        }.getOrNull()
        return when (info) {
            // Idle means nothing is reported for this candidate.
            null -> DiscoveryResult.Idle.INSTANCE
            else -> {
                val productName = info.productName
                val modelName = device.name
                // Examples with product TM-m30: a name of "TM Printer" or a blank name gives
                // "TM-m30"; "Kitchen" gives "Kitchen (TM-m30)"; "Bar TM-m30" stays as it is. The
                // contains check is case-sensitive.
                val cleanModelName = when {
                    modelName.isNullOrBlank() || modelName == "TM Printer" -> {
                        productName // Use productName when name is blank or TM Printer
                    }

                    !modelName.contains(productName) -> "$modelName ($productName)"
                    else -> modelName
                }

                val serial = info.serialNumber
                // copy keeps every other field of the candidate, such as its address and
                // connector.
                val foundDevice = device.copy(
                    name = cleanModelName,
                    printerDiscoveryId = info.model.code,
                    serialNumber = serial
                )
                DiscoveryResult.Found(foundDevice)
            }
        }
    }
}
