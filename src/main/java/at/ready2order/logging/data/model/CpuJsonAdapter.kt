/*
 * Reads and writes Cpu as a JSON object with two required Int fields, usage and cores. Parsing
 * stores them in nullable locals in any order, then checks that both are present once the object
 * ends.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CpuJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Cpu>() {
  private val options: JsonReader.Options = JsonReader.Options.of("usage", "cores")

  /**
   * Shared by usage and cores, since both are Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "usage")

  override fun fromJson(reader: JsonReader): Cpu? {
    var usage: Int? = null
    var cores: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> usage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usage", "usage",
            reader)
        1 -> cores = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cores", "cores",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If both fields are missing, only usage is reported because it is checked first. Given
    // {"cores":4}, the error names usage.
    return Cpu(
        usage = usage ?: throw Util.missingProperty("usage", "usage", reader),
        cores = cores ?: throw Util.missingProperty("cores", "cores", reader)
    )
  }

  /**
   * Writes usage before cores regardless of input order. A null Cpu throws.
   */
  override fun toJson(writer: JsonWriter, value_: Cpu?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("usage")
    intAdapter.toJson(writer, value_.usage)
    writer.name("cores")
    intAdapter.toJson(writer, value_.cores)
    writer.endObject()
  }

  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Cpu").append(')') }
}
