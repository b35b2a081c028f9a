/*
 * Reads and writes App as a JSON object with eight fields: six strings, an Int versionCode and a
 * Long uptime. Parsing loops over names in any order and stores each value in a nullable local.
 * Only after the object closes does it check that all eight arrived. Writing emits all eight names
 * in declaration order.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppJsonAdapter(
  moshi: Moshi
) : JsonAdapter<App>() {
  /**
   * selectName returns the position in this list, so 0 is applicationId and 7 is environment. The
   * when in fromJson depends on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("applicationId", "versionName",
      "versionCode", "buildType", "buildFlavor", "buildHash", "uptime", "environment")

  /**
   * One String adapter serves all six string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "applicationId")

  /**
   * Used only for versionCode. uptime goes through longAdapter so it can exceed the Int range.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "versionCode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "uptime")

  /**
   * Returns a fully populated App or throws. It never returns null, even though the return type
   * allows it.
   */
  override fun fromJson(reader: JsonReader): App? {
    var applicationId: String? = null
    var versionName: String? = null
    var versionCode: Int? = null
    var buildType: String? = null
    var buildFlavor: String? = null
    var buildHash: String? = null
    var uptime: Long? = null
    var environment: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws unexpectedNull right away, so a null cannot slip
        // through to the missing-field check.
        0 -> applicationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "applicationId", "applicationId", reader)
        1 -> versionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "versionName", "versionName", reader)
        2 -> versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode",
            "versionCode", reader)
        3 -> buildType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buildType",
            "buildType", reader)
        4 -> buildFlavor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "buildFlavor", "buildFlavor", reader)
        5 -> buildHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buildHash",
            "buildHash", reader)
        6 -> uptime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uptime", "uptime",
            reader)
        7 -> environment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "environment", "environment", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each unset local throws missingProperty, naming the first absent field in this order. For
    // input {"applicationId":"a"} the error names versionName.
    return App(
        applicationId = applicationId ?: throw Util.missingProperty("applicationId",
            "applicationId", reader),
        versionName = versionName ?: throw Util.missingProperty("versionName", "versionName",
            reader),
        versionCode = versionCode ?: throw Util.missingProperty("versionCode", "versionCode",
            reader),
        buildType = buildType ?: throw Util.missingProperty("buildType", "buildType", reader),
        buildFlavor = buildFlavor ?: throw Util.missingProperty("buildFlavor", "buildFlavor",
            reader),
        buildHash = buildHash ?: throw Util.missingProperty("buildHash", "buildHash", reader),
        uptime = uptime ?: throw Util.missingProperty("uptime", "uptime", reader),
        environment = environment ?: throw Util.missingProperty("environment", "environment",
            reader)
    )
  }

  /**
   * Field order in the output is fixed here and does not depend on the order in which fields were
   * read.
   */
  override fun toJson(writer: JsonWriter, value_: App?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("applicationId")
    stringAdapter.toJson(writer, value_.applicationId)
    writer.name("versionName")
    stringAdapter.toJson(writer, value_.versionName)
    writer.name("versionCode")
    intAdapter.toJson(writer, value_.versionCode)
    writer.name("buildType")
    stringAdapter.toJson(writer, value_.buildType)
    writer.name("buildFlavor")
    stringAdapter.toJson(writer, value_.buildFlavor)
    writer.name("buildHash")
    stringAdapter.toJson(writer, value_.buildHash)
    writer.name("uptime")
    longAdapter.toJson(writer, value_.uptime)
    writer.name("environment")
    stringAdapter.toJson(writer, value_.environment)
    writer.endObject()
  }

  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("App").append(')') }
}
