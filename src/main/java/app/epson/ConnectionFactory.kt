/*
 * Parses a "TYPE:address" target into a Connection. The type before the first colon is matched
 * case-insensitively, and any other type throws IllegalArgumentException. Further colons stay in
 * the address, so "BT:00:11:22" gives "00:11:22".
 */
package app.epson

import app.printer.core.Connection

private val TM_M30II_MAC_PREFIXES = setOf(
    "74:F0:7D",
    "40:19:20",
    "00:15:94",
    "DC:0D:30",
    "00:11:62",
    "34:81:F4",
    "8C:DE:52",
    "00:12:F3",
    "00:00:00",
    "00:15:0E",
)

fun createConnection(target: String): Connection {
    val connectionType = target.substringBefore(':')
    val address = target.substringAfter(':')
    return when (connectionType.uppercase()) {
        "BT" -> Connection.BluetoothConnection(address)
        "TCP" -> when {
            address.contains('.') -> Connection.IpConnection(address)
            else -> Connection.TcpConnection(address)
        }
        "USB" -> Connection.UsbConnection(address)
        else -> throw IllegalArgumentException("Unrecognized connection target: $target")
    }
}
