/*
 * Reads and writes the body of a log upload. The deviceProperties value goes through the
 * DeviceProperties adapter and the logs array through the adapter Moshi supplies for
 * List<LogEntry>. Both fields are required on reading, and unknown names are skipped. toJson
 * writes the two names in a fixed order and leaves the shape of each value to those delegate
 * adapters.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LogSyncDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LogSyncData>() {
  /**
   * Index 0 is deviceProperties and index 1 is logs, matching the cases in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceProperties", "logs")

  /**
   * Looked up once, when this adapter is built, from the same Moshi instance, so whichever adapter
   * that instance holds for DeviceProperties decides its JSON form.
   */
  private val devicePropertiesAdapter: JsonAdapter<DeviceProperties> =
      moshi.adapter(DeviceProperties::class.java, emptySet(), "deviceProperties")

  /**
   * Goes through the adapters registered on the Moshi instance, so a custom LogEntry adapter
   * decides how each entry is written.
   */
  private val listOfLogEntryAdapter: JsonAdapter<List<LogEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LogEntry::class.java), emptySet(),
      "logs")

  override fun fromJson(reader: JsonReader): LogSyncData? {
    var deviceProperties: DeviceProperties? = null
    var logs: List<LogEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either field throws immediately. An empty array is accepted for logs and
        // gives an empty list.
        0 -> deviceProperties = devicePropertiesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceProperties", "deviceProperties", reader)
        1 -> logs = listOfLogEntryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logs",
            "logs", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields have to be present: {"logs":[]} fails here on deviceProperties.
    return LogSyncData(
        deviceProperties = deviceProperties ?: throw Util.missingProperty("deviceProperties",
            "deviceProperties", reader),
        logs = logs ?: throw Util.missingProperty("logs", "logs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LogSyncData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceProperties")
    devicePropertiesAdapter.toJson(writer, value_.deviceProperties)
    writer.name("logs")
    listOfLogEntryAdapter.toJson(writer, value_.logs)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LogSyncData)"
}
