package at.ready2order.logging.data.json

import at.ready2order.logging.data.model.LogEntry
import at.ready2order.logging.data.model.LogEntryJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Serialize the log entry to JSON.
 */
class LogEntryJsonAdapter {

	@ToJson
	fun logEntryToJson(logEntry: LogEntry): LogEntryJson {
		return LogEntryJson(
			level = logEntry.level,
			time = dateFormat.format(logEntry.time),
			tag = logEntry.tag,
			message = logEntry.message
		)
	}

	companion object {
		/**
		 * Date formatter that only displays the time.
		 */
		private val dateFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT)
	}
}
