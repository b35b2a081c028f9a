/*
 * Reads and writes a stored log entry as a JSON object with time, level, tag, message and id.
 * fromJson matches each name against the options table by index, keeps each value in a local slot,
 * skips names it does not know, and builds the LogEntry only after the object is closed. That way
 * a missing required field is reported once the whole object has been read. toJson writes all five
 * names in a fixed order and rejects a null value.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The plain adapter for a stored row. The upload writes entries through
 * at.ready2order.logging.data.json.LogEntryJsonAdapter instead; Moshi still needs this one as the
 * reading side behind that @ToJson-only adapter.
 */
class LogEntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LogEntry>() {
  /**
   * The position of each name here is the case number in fromJson's when, so reordering the names
   * without renumbering the cases would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time", "level", "tag",
      "message", "id")

  /**
   * One Long adapter serves both time and id; the "time" argument is only a label.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "level")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  override fun fromJson(reader: JsonReader): LogEntry? {
    var time: Long? = null
    var level: Int? = null
    var tag: String? = null
    var message: String? = null
    // id starts at 0 and not at null, so an object without "id" still yields an entry with id 0,
    // while time, level, tag and message must all be present.
    var id: Long = 0L
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field throws at once and names the field; an absent field is
        // only caught after endObject.
        0 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        1 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
            reader)
        2 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
        3 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        // An explicit null for id throws, even though leaving id out is allowed.
        4 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // selectName returns -1 for a name not in options. Skipping both the name and its value
          // keeps the reader aligned, so {"time":1,"extra":{"a":2}} still reads time as 1.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"level":3,"tag":"a","message":"m","time":5} gives time 5, level 3 and id 0. The
    // same object without "tag" throws the missing-property error here.
    return LogEntry(
        time = time ?: throw Util.missingProperty("time", "time", reader),
        level = level ?: throw Util.missingProperty("level", "level", reader),
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: LogEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in a fixed order, but fromJson accepts them in any order, so this output
    // reads back to the same field values.
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LogEntry)"
}
