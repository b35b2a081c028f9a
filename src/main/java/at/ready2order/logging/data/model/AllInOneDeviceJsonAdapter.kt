/*
 * Reads and writes AllInOneDevice as a JSON object with four string fields, each of which must be
 * present and non-null. The reader fills local variables as names arrive in any order, then builds
 * the object after the closing brace. The writer emits the fields in a fixed order.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AllInOneDeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AllInOneDevice>() {
  /**
   * The index of each name here is the branch selectName returns in fromJson, so reordering this
   * list changes which field a value lands in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serial", "firmware", "imsi",
      "imei")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serial")

  override fun fromJson(reader: JsonReader): AllInOneDevice? {
    var serial: String? = null
    var firmware: String? = null
    var imsi: String? = null
    var imei: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once and names the field, rather than leaving it unset.
        0 -> serial = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serial",
            "serial", reader)
        1 -> firmware = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firmware",
            "firmware", reader)
        2 -> imsi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imsi", "imsi",
            reader)
        3 -> imei = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imei", "imei",
            reader)
        -1 -> {
          // Unknown names are dropped together with their value, so extra fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the object throws missingProperty here. If a name appears twice, the
    // last value wins.
    return AllInOneDevice(
        serial = serial ?: throw Util.missingProperty("serial", "serial", reader),
        firmware = firmware ?: throw Util.missingProperty("firmware", "firmware", reader),
        imsi = imsi ?: throw Util.missingProperty("imsi", "imsi", reader),
        imei = imei ?: throw Util.missingProperty("imei", "imei", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AllInOneDevice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serial")
    stringAdapter.toJson(writer, value_.serial)
    writer.name("firmware")
    stringAdapter.toJson(writer, value_.firmware)
    writer.name("imsi")
    stringAdapter.toJson(writer, value_.imsi)
    writer.name("imei")
    stringAdapter.toJson(writer, value_.imei)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AllInOneDevice").append(')') }
}
