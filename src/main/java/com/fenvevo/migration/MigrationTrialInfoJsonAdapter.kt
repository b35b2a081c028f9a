/*
 * Converts MigrationTrialInfo to and from a JSON object with the keys timestamp and
 * requiredDaysBeforeNextTrial. Reading matches each key by its index in options and hands the
 * value to the primitive Long or Int adapter taken from the Moshi instance. Any other key is
 * skipped. Both fields are required: a null value or a missing key throws rather than falling back
 * to a default.
 */
package com.fenvevo.migration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class MigrationTrialInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MigrationTrialInfo>() {
    /**
     * selectName returns positions in this list, so cases 0 and 1 below must stay in the same
     * order.
     */
    private val options = JsonReader.Options.of("timestamp", "requiredDaysBeforeNextTrial")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, kotlin.collections.emptySet(), "timestamp")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "requiredDaysBeforeNextTrial")

    override fun toString() = buildString(40) { append("GeneratedJsonAdapter(").append("MigrationTrialInfo").append(')') }

    override fun fromJson(reader: JsonReader): MigrationTrialInfo {
        var timestamp: Long? = null
        var requiredDaysBeforeNextTrial: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here; a key that appears twice keeps its last
                    // value.
                    timestamp = longAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp", "timestamp", reader)
                }

                1 -> {
                    requiredDaysBeforeNextTrial = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "requiredDaysBeforeNextTrial",
                        "requiredDaysBeforeNextTrial",
                        reader
                    )
                }

                -1 -> {
                    // Unknown keys give -1. Skipping both the name and the value leaves the reader
                    // on the next key, so an extra field is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local variable null, and that null throws
        // missingProperty.
        return MigrationTrialInfo(
            timestamp = timestamp?.let { it } ?: throw missingProperty("timestamp", "timestamp", reader),
            requiredDaysBeforeNextTrial = requiredDaysBeforeNextTrial?.let {
                it
            } ?: throw missingProperty(
                "requiredDaysBeforeNextTrial",
                "requiredDaysBeforeNextTrial",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: MigrationTrialInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            // Keys are always written in this fixed order, with timestamp first.
            beginObject()
            writer.name("timestamp")
            longAdapter.toJson(writer, value_.timestamp)
            writer.name("requiredDaysBeforeNextTrial")
            intAdapter.toJson(writer, value_.requiredDaysBeforeNextTrial)
            endObject()
        }
    }
}
