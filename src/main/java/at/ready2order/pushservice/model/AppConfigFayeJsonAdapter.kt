/*
 * Converts AppConfigFaye to and from JSON with Moshi. fromJson walks the object key by key,
 * matches each name against options by index and hands the value to a string, int or boolean
 * adapter fetched from the Moshi instance at construction. After the object closes it builds the
 * data class and throws if any key was absent. toJson writes all six keys in a fixed order. The
 * position of each name in options must stay in step with the when branches in fromJson.
 */
package at.ready2order.pushservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class AppConfigFayeJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfigFaye>() {
    /**
     * The index of each name here is the branch number in fromJson, so reordering or inserting a
     * name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host", "mount", "endpoint",
        "hostWithWebsocketProtocol", "port", "enabled")

    /**
     * This one adapter serves all four string fields: host, mount, endpoint and
     * hostWithWebsocketProtocol.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "host")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "port")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enabled")

    override fun fromJson(reader: JsonReader): AppConfigFaye {
        var host: String? = null
        var mount: String? = null
        var endpoint: String? = null
        var hostWithWebsocketProtocol: String? = null
        var port: Int? = null
        var enabled: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options. A duplicate key simply overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while a missing key is caught only
                // after the loop.
                0 -> host = stringAdapter.fromJson(reader) ?: throw unexpectedNull("host", "host",
                    reader)
                1 -> mount = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mount",
                    "mount", reader)
                2 -> endpoint = stringAdapter.fromJson(reader) ?: throw unexpectedNull("endpoint",
                    "endpoint", reader)
                3 -> hostWithWebsocketProtocol = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("hostWithWebsocketProtocol", "hostWithWebsocketProtocol",
                        reader)
                4 -> port = intAdapter.fromJson(reader) ?: throw unexpectedNull("port", "port",
                    reader)
                5 -> enabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enabled",
                    "enabled", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A local that is still null means its key never appeared; for example, an object without
        // port throws missingProperty for port.
        return AppConfigFaye(
            host = host ?: throw missingProperty("host", "host", reader),
            mount = mount ?: throw missingProperty("mount", "mount", reader),
            endpoint = endpoint ?: throw missingProperty("endpoint", "endpoint", reader),
            hostWithWebsocketProtocol = hostWithWebsocketProtocol
                ?: throw missingProperty("hostWithWebsocketProtocol",
                    "hostWithWebsocketProtocol", reader),
            port = port ?: throw missingProperty("port", "port", reader),
            enabled = enabled ?: throw missingProperty("enabled", "enabled", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AppConfigFaye?) {
        // Writing null is rejected rather than emitted as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host")
        stringAdapter.toJson(writer, value.host)

        writer.name("mount")
        stringAdapter.toJson(writer, value.mount)

        writer.name("endpoint")
        stringAdapter.toJson(writer, value.endpoint)

        writer.name("hostWithWebsocketProtocol")
        stringAdapter.toJson(writer, value.hostWithWebsocketProtocol)

        writer.name("port")
        intAdapter.toJson(writer, value.port)

        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)

        writer.endObject()
    }

    /**
     * Capacity 35 is 21 characters for the prefix, 13 for AppConfigFaye and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AppConfigFaye").append(')')
    }
}
