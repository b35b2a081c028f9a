/*
 * Reads and writes TransactionResult as a JSON object with the keys "info", "errorCode" and
 * "errorDescription", using Moshi. fromJson walks the object once and matches each name against a
 * prebuilt options table. It hands each value to a per-type adapter that was obtained from the
 * Moshi instance at construction. toJson writes the three keys in a fixed order through the same
 * adapters. "info" and "errorCode" are required and must not be null, while "errorDescription" may
 * be absent or null.
 */
package at.ready2order.ready2pay.models

import payment.TransactionInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class TransactionResultJsonAdapter(moshi: Moshi) : JsonAdapter<TransactionResult>() {
    /**
     * The order of these names fixes the indices 0, 1 and 2 that selectName returns and fromJson
     * switches on, so reordering them without changing the when branches would send values to the
     * wrong adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("info",
            "errorCode",
            "errorDescription")

    private val transactionInfoAdapter: JsonAdapter<TransactionInfo> =
            moshi.adapter(TransactionInfo::class.java, emptySet(), "info")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "errorCode")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "errorDescription")

    /**
     * A repeated key overwrites the earlier value, because each match just reassigns its local.
     */
    override fun fromJson(reader: JsonReader): TransactionResult {
        reader.beginObject()
        var info: TransactionInfo? = null
        var errorCode: Int? = null
        var errorDescription: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null is rejected here at once, not treated as an absent
                    // key.
                    info = this.transactionInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("info", "info", reader)
                }
                1 -> {
                    errorCode = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("errorCode", "errorCode", reader)
                }
                2 -> errorDescription = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only when the key never appeared, since a present but null value already threw
        // while reading.
        if (info == null) {
            throw Util.missingProperty("info", "info", reader)
        }
        if (errorCode == null) {
            throw Util.missingProperty("errorCode", "errorCode", reader)
        }
        return TransactionResult(info, errorCode, errorDescription)
    }

    override fun toJson(writer: JsonWriter, value: TransactionResult?) {
        // Serializing a null TransactionResult is refused; callers that need null must use the
        // nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        this.transactionInfoAdapter.toJson(writer, value.info)
        writer.name("errorCode")
        this.intAdapter.toJson(writer, value.errorCode)
        writer.name("errorDescription")
        // Always written, even when null; the writer's serializeNulls setting decides whether a
        // null value is emitted or the name is dropped.
        this.nullableStringAdapter.toJson(writer, value.errorDescription)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("TransactionResult")
            append(')')
        }
    }
}
