package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

/**
 * The body of one log upload: the device snapshot and the entries sent with it.
 */
@JsonClass(generateAdapter = true)
data class LogSyncData(
    val deviceProperties: DeviceProperties,
    val logs: List<LogEntry>,
)
