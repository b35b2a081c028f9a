/*
 * Converts TerminalCredentials to and from JSON with one shared String adapter. fromJson collects
 * both fields in any order, skips unknown keys and builds the object only after the closing brace.
 * toJson writes username and then password.
 */
package at.ready2order.ready2pay.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TerminalCredentialsJsonAdapter(moshi: Moshi) : JsonAdapter<TerminalCredentials>() {
    private val options: JsonReader.Options = JsonReader.Options.of("username", "password")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "username")

    override fun fromJson(reader: JsonReader): TerminalCredentials {
        var username: String? = null
        var password: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null value fails here with unexpectedNull; an absent key is handled
                // separately and fails after the loop.
                0 -> username = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username",
                    reader)

                1 -> password = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password",
                    reader)
            }
        }
        reader.endObject()

        // Neither property has a default, so a missing key throws missingProperty; for example,
        // {"username":"a"} fails on password. If a key appears twice, the last value wins.
        return TerminalCredentials(
            username ?: throw Util.missingProperty("username", "username", reader),
            password ?: throw Util.missingProperty("password", "password", reader),
        )
    }

    override fun toJson(writer: JsonWriter, credentials: TerminalCredentials?) {
        if (credentials == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("username")
        this.stringAdapter.toJson(writer, credentials.username)
        writer.name("password")
        this.stringAdapter.toJson(writer, credentials.password)
        writer.endObject()
    }

    /**
     * 41 is 21 characters for the prefix, 19 for the class name and 1 for the closing parenthesis.
     */
    override fun toString() = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("TerminalCredentials")
        append(')')
    }
}
