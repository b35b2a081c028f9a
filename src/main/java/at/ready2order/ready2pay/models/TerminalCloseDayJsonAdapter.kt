/*
 * Converts TerminalCloseDay to and from a JSON object with Moshi. fromJson reads fields in any
 * order and ignores unknown names. It records which of the five properties it saw in a bit mask.
 * When all five were seen it calls the primary constructor; otherwise it calls the Kotlin
 * default-argument constructor, which it finds once by reflection and caches, so missing
 * properties take their declared defaults. toJson writes all five names in declaration order.
 */
package at.ready2order.ready2pay.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TerminalCloseDayJsonAdapter(moshi: Moshi) : JsonAdapter<TerminalCloseDay>() {
    /**
     * Index order here sets the selectName results 0 to 4 matched in fromJson; reordering these
     * names would send values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("endOfDayReceipt", "traceNumber",
        "singleAmounts", "totalAmount", "currencyCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "endOfDayReceipt")

    /**
     * Same String type as stringAdapter; the only difference is that fromJson stores its null
     * results instead of rejecting them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "traceNumber")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "totalAmount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "currencyCode")

    /**
     * Set on first use of the default-argument path and volatile so other threads see the stored
     * reference; two threads may both look it up and each store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TerminalCloseDay>? = null

    override fun fromJson(reader: JsonReader): TerminalCloseDay {
        // These locals are placeholders: when a property is absent, its placeholder is still
        // passed but ignored, because its mask bit stays set.
        var endOfDayReceipt: String? = null
        var traceNumber: String? = null
        var singleAmounts: String? = null
        var totalAmount = 0L
        var currencyCode = 0
        // Each property read clears its bit; -32 means all five were present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here even though the property has a
                    // default; only an absent key falls back to the default.
                    endOfDayReceipt = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endOfDayReceipt",
                        "endOfDayReceipt", reader)
                    // The constants clear one bit each: -2 clears bit 0, -3 bit 1, -5 bit 2, -9
                    // bit 3 and -17 bit 4. A repeated key overwrites the value and leaves the bit
                    // cleared.
                    mask = mask and -2
                }
                1 -> {
                    traceNumber = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    singleAmounts = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    totalAmount = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalAmount",
                        "totalAmount", reader)
                    mask = mask and -9
                }
                4 -> {
                    currencyCode = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode",
                        "currencyCode", reader)
                    mask = mask and -17
                }
            }
        }
        reader.endObject()
        return if (mask == -32) {
            // The cast cannot fail, because bit 0 is cleared only after endOfDayReceipt has
            // received a non-null string.
            TerminalCloseDay(endOfDayReceipt as String,
                traceNumber,
                singleAmounts,
                totalAmount,
                currencyCode)
        } else {
            // Example: JSON with only endOfDayReceipt and totalAmount gives mask -1 and -2 and -9
            // = -10, which leaves bits 1, 2 and 4 set. The constructor then uses defaults for
            // traceNumber, singleAmounts and currencyCode. Its parameter list is the five
            // properties, then the Int mask, then the marker, and the trailing null passed to
            // newInstance fills the marker slot.
            val cachedConstructor = this.constructorRef
            (cachedConstructor ?: TerminalCloseDay::class.java.getDeclaredConstructor(String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Integer.TYPE,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            })
                .newInstance(endOfDayReceipt, traceNumber, singleAmounts, totalAmount, currencyCode, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TerminalCloseDay?) {
        // Only non-null values are accepted; callers that need to write null must wrap the adapter
        // with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("endOfDayReceipt")
        this.stringAdapter.toJson(writer, value_.endOfDayReceipt)
        writer.name("traceNumber")
        this.nullableStringAdapter.toJson(writer, value_.traceNumber)
        writer.name("singleAmounts")
        this.nullableStringAdapter.toJson(writer, value_.singleAmounts)
        writer.name("totalAmount")
        this.longAdapter.toJson(writer, value_.totalAmount)
        writer.name("currencyCode")
        this.intAdapter.toJson(writer, value_.currencyCode)
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length: 21 characters for the prefix, 16 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString() = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("TerminalCloseDay")
        append(')')
    }
}
