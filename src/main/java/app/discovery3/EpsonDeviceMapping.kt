package app.discovery3

import at.ready2order.discovery.Device
import at.ready2order.discovery.Manufacturer
import at.ready2order.utils.ConnectionUtils.ConnectionType
import com.epson.epos2.discovery.DeviceInfo

/** An Epson printer found by the ePOS2 discovery; its target ("TCP:..", "BT:..", "USB:..") is the address. */
fun DeviceInfo.toDevice(): Device {
    // Only the part before the first ':' counts. A target with no colon, or an unknown prefix,
    // falls back to TCP.
    val type = when (target.substringBefore(':').uppercase()) {
        "BT" -> ConnectionType.BLUETOOTH
        "USB" -> ConnectionType.USB
        else -> ConnectionType.TCP
    }
    // The address keeps its prefix, e.g. "BT:..."; a null device name becomes "".
    return Device(manufacturer = Manufacturer.EPSON, name = deviceName.orEmpty(), connector = type, address = target)
}
