/*
 * Reads and writes the operating-system part of a device snapshot as a JSON object with version,
 * apiLevel and uptime. fromJson puts each known name into a local slot by its options index, skips
 * unknown names, and builds the OperatingSystem after the object closes, so all three fields are
 * required. toJson writes them in the same fixed order and rejects a null value.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OperatingSystemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OperatingSystem>() {
  /**
   * The position of each name is the case number used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "apiLevel", "uptime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  /**
   * apiLevel has to be a JSON number that fits an Int; Moshi's Int adapter rejects a fraction such
   * as 33.5.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "apiLevel")

  /**
   * uptime is a Long, so millisecond counts beyond the Int range still fit. For example,
   * 3_000_000_000 is reached after about 35 days without a reboot.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "uptime")

  override fun fromJson(reader: JsonReader): OperatingSystem? {
    var version: String? = null
    var apiLevel: Int? = null
    var uptime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        1 -> apiLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiLevel",
            "apiLevel", reader)
        // A JSON null for any of the three fields throws at once and names the field.
        2 -> uptime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uptime", "uptime",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing field throws here after the whole object has been read. For example,
    // {"version":"14","apiLevel":34} fails on uptime.
    return OperatingSystem(
        version = version ?: throw Util.missingProperty("version", "version", reader),
        apiLevel = apiLevel ?: throw Util.missingProperty("apiLevel", "apiLevel", reader),
        uptime = uptime ?: throw Util.missingProperty("uptime", "uptime", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OperatingSystem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three values are non-null, so every object written has all three names.
    writer.beginObject()
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("apiLevel")
    intAdapter.toJson(writer, value_.apiLevel)
    writer.name("uptime")
    longAdapter.toJson(writer, value_.uptime)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OperatingSystem)"
}
