package at.ready2order.discovery

import at.ready2order.utils.ConnectionUtils.ConnectionType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** Reads and writes a [ConnectionTypeRawValue] connection type as its raw value. */
class ConnectionTypeAdapter {
    @ToJson
    fun toJson(@ConnectionTypeRawValue type: ConnectionType): String = type.value

    @FromJson
    @ConnectionTypeRawValue
    fun fromJson(value: String): ConnectionType =
        ConnectionType.values().firstOrNull { it.value == value } ?: ConnectionType.NONE
}
