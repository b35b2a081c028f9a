package at.ready2order.discovery

import at.ready2order.utils.ConnectionUtils.ConnectionType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A printer found by discovery. Read and written by [DeviceJsonAdapter]; manufacturer and name are
 * required, every other field has a default.
 */
@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "vendor") val manufacturer: Manufacturer,
    val printerDiscoveryId: Int? = null,
    val name: String,
    val model: Int = 0,
    val serialNumber: String? = null,
    val connectionTargets: List<ConnectionTarget>? = null,
    val serial: String? = null,
    @ConnectionTypeRawValue val connector: ConnectionType = ConnectionType.NONE,
    val address: String = "",
)
