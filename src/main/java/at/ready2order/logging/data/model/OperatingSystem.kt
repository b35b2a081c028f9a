package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

/**
 * Android release name, API level and the time since boot in milliseconds.
 */
@JsonClass(generateAdapter = true)
data class OperatingSystem(
    val version: String,
    val apiLevel: Int,
    val uptime: Long,
)
