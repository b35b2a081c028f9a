/*
 * Reads and writes the upload form of a log entry, a JSON object with level, time, tag and
 * message, in which time is a string. fromJson puts each known name into a local slot by its
 * options index, skips unknown names, and builds the LogEntryJson after the object closes, so all
 * four fields are required. toJson writes them in the same fixed order.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogEntryJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LogEntryJson>() {
  /**
   * The position of each name is its case number, 0 to 3, in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("level", "time", "tag",
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "level")

  /**
   * One String adapter serves time, tag and message; the "time" argument is only a label.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "time")

  override fun fromJson(reader: JsonReader): LogEntryJson? {
    var level: Int? = null
    var time: String? = null
    var tag: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
            reader)
        // A JSON null for a present field throws at once; only a missing field is left for the
        // check after endObject.
        1 -> time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        2 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
        3 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field has a default here, so an object lacking any of the four names throws. For example,
    // {"level":1,"time":"t","tag":"x"} fails on message.
    return LogEntryJson(
        level = level ?: throw Util.missingProperty("level", "level", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LogEntryJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is non-null, so all four names are always written.
    writer.beginObject()
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("time")
    stringAdapter.toJson(writer, value_.time)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LogEntryJson)"
}
