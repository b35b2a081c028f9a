/*
 * Reads and writes AppConfigInfo, whose only key, faye, is delegated to the AppConfigFaye adapter
 * fetched from Moshi. Parsing the nested object therefore runs all of that adapter's checks, and
 * any exception it throws is not caught here. Unknown keys are skipped, and a faye that is missing
 * or null throws. toJson rejects a null value and writes a single key.
 */
package at.ready2order.pushservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class AppConfigInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppConfigInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("faye")

    private val appConfigFayeAdapter: JsonAdapter<AppConfigFaye> = moshi.adapter(AppConfigFaye::class.java,
    emptySet(), "faye")

    override fun fromJson(reader: JsonReader): AppConfigInfo {
        var faye: AppConfigFaye? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for faye throws here, before the nested adapter builds
                // anything.
                0 -> faye = appConfigFayeAdapter.fromJson(reader) ?: throw unexpectedNull("faye",
                    "faye", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // faye can only be null here when the key never appeared, because an explicit null already
        // threw inside the loop.
        return AppConfigInfo(
            faye = faye ?: throw missingProperty("faye", "faye", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AppConfigInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("faye")
        appConfigFayeAdapter.toJson(writer, value.faye)
        writer.endObject()
    }

    /**
     * Capacity 35 is 21 characters for the prefix, 13 for AppConfigInfo and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AppConfigInfo").append(')')
    }
}
