/*
 * Maps a discovered Device to one PrinterDiscoveryItemInput. The name and serial number are
 * copied. The vendor is found by the manufacturer enum's name, and valueOf throws
 * IllegalArgumentException when PrinterVendor has no constant of that name.
 */
package mapping

import app.graphql.refund.ConnectionTargetMapping
import app.graphql.refund.PrinterVendor
import at.ready2order.discovery.Device
import at.ready2order.utils.ConnectionUtils.ConnectionType
import com.apollographql.apollo.api.Input
import printer.delegation.PrinterDiscoveryItemInput

/** One PrinterDiscoveryCreate item for this device, reached through the given connection. */
fun Device.toItem(connectionType: ConnectionType, connectionTarget: String): PrinterDiscoveryItemInput =
    PrinterDiscoveryItemInput(
        name = name,
        serialNumber = Input.optional(serialNumber),
        vendor = PrinterVendor.valueOf(manufacturer.name),
        connectionType = when (connectionType) {
            // This when is an expression without else, so every ConnectionType constant must
            // appear; a new one fails compilation here until it is mapped.
            ConnectionType.TCP -> ConnectionTargetMapping.TcpConnection
            ConnectionType.BLUETOOTH -> ConnectionTargetMapping.BluetoothConnection
            ConnectionType.USB -> ConnectionTargetMapping.UsbConnection
            ConnectionType.ALL_IN_ONE -> ConnectionTargetMapping.AllInOneConnection
            ConnectionType.NONE -> ConnectionTargetMapping.NoConnection
        },
        connectionTarget = connectionTarget,
    )
