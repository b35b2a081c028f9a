package device

/**
 * Identity of an all-in-one POS device (built-in modem and firmware).
 */
data class DeviceAccount(
    val imei: String,
    val imsi: String,
    val serial: String,
    val firmware: String,
    val manufacturer: String,
)
