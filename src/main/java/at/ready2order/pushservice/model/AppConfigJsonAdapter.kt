/*
 * Handles the outermost object of the config tree. It passes info to the AppConfigInfo adapter,
 * which in turn passes faye to the AppConfigFaye adapter, so a missing or null key at any depth
 * aborts the whole parse. Unknown keys at this level are skipped. toJson writes the same
 * three-level shape back out, one nested adapter per level.
 */
package at.ready2order.pushservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class AppConfigJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AppConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("info")

    private val appConfigInfoAdapter: JsonAdapter<AppConfigInfo> = moshi.adapter(AppConfigInfo::class.java,
            emptySet(), "info")

    override fun fromJson(reader: JsonReader): AppConfig {
        var info: AppConfigInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null info throws at once, and errors raised deeper in the tree pass through
                // this branch uncaught.
                0 -> info = appConfigInfoAdapter.fromJson(reader) ?: throw unexpectedNull("info",
                        "info", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // info is null here only when the key was absent, because an explicit null value already
        // threw inside the loop.
        return AppConfig(
                info = info ?: throw missingProperty("info", "info", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AppConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        appConfigInfoAdapter.toJson(writer, value.info)
        writer.endObject()
    }

    /**
     * Capacity 31 is 21 characters for the prefix, 9 for AppConfig and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AppConfig").append(')')
    }
}
