package devicemapping

import at.ready2order.discovery.Device
import at.ready2order.discovery.Manufacturer
import at.ready2order.utils.ConnectionUtils
import at.ready2order.utils.ConnectionUtils.ConnectionType
import com.starmicronics.stario.PortInfo
import star.discovery.starModelIndexOf

/**
 * A Star printer found by StarIO's search, reached through [connectionType]; its model index is
 * looked up from the reported model name (-1 when unknown).
 */
fun PortInfo.toDevice(connectionType: ConnectionType): Device {
    val modelName = modelName.orEmpty()
    // serial is a non-empty MAC address if present, otherwise a non-empty USB serial, otherwise
    // null. A missing port name becomes "" before the connection string is built.
    return Device(
        manufacturer = Manufacturer.STAR,
        name = modelName,
        model = starModelIndexOf(modelName),
        serial = macAddress?.takeIf { it.isNotEmpty() } ?: usbSerialNumber?.takeIf { it.isNotEmpty() },
        connector = connectionType,
        address = ConnectionUtils.buildConnectionString(connectionType, portName.orEmpty()),
    )
}
