package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

/**
 * A log entry as uploaded; time is already formatted.
 */
@JsonClass(generateAdapter = true)
data class LogEntryJson(
    val level: Int,
    val time: String,
    val tag: String,
    val message: String,
)
