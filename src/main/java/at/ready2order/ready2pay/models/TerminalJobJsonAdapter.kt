/*
 * Converts TerminalJob to and from a JSON object through Moshi and passes each property to an
 * adapter for its type. fromJson accepts keys in any order, skips unknown ones and keeps the last
 * value of a repeated key. identifier, transactionType and value must be present and non-null,
 * while the seven string properties become null when absent or null. TerminalJob has no defaults,
 * so it is always built directly, without reflection. toJson writes all ten names in declaration
 * order.
 */
package at.ready2order.ready2pay.models

import payment.PaymentProvider
import payment.TransactionType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TerminalJobJsonAdapter(moshi: Moshi) : JsonAdapter<TerminalJob>() {
    /**
     * Positions 0 to 9 in this list are the cases handled in fromJson, so their order must match
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "transactionType",
        "authorizationAttribute", "secret", "email", "credentials", "transactionId", "referenceId", "currency", "value")

    /**
     * Both enum-like adapters come from the Moshi instance, so the JSON form of identifier and
     * transactionType depends on the adapters registered there.
     */
    private val terminalTypeAdapter: JsonAdapter<PaymentProvider> = moshi.adapter(PaymentProvider::class.java,
        emptySet(), "identifier")

    private val transactionTypeAdapter: JsonAdapter<TransactionType> = moshi.adapter(TransactionType::class.java,
        emptySet(), "transactionType")

    /**
     * Shared by all seven optional string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "authorizationAttribute")

    /**
     * Integer JSON numbers such as 12 are read as 12.0.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "value")

    override fun fromJson(reader: JsonReader): TerminalJob {
        // Every local starts as null, so the checks after endObject can tell an absent required
        // key from one that was read.
        var identifier: PaymentProvider? = null
        var transactionType: TransactionType? = null
        var authorizationAttribute: String? = null
        var secret: String? = null
        var email: String? = null
        var credentials: String? = null
        var transactionId: String? = null
        var referenceId: String? = null
        var currency: String? = null
        var value: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // unexpectedNull covers a JSON null for a required key, while missingProperty
                    // after the loop covers a key that never appeared.
                    identifier = terminalTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier",
                        "identifier", reader)
                }
                1 -> {
                    transactionType = transactionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionType",
                        "transactionType", reader)
                }
                2 -> {
                    authorizationAttribute = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    secret = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    credentials = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    transactionId = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    referenceId = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    // The property is reported as value__ while its JSON name is value.
                    value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                }
                else -> continue
            }
        }
        reader.endObject()

        // Each check throws on null and otherwise smart-casts the local to non-null for the
        // constructor call. For example, an object without value passes the identifier and
        // transactionType checks and fails on the third.
        identifier ?: throw Util.missingProperty("identifier", "identifier", reader)
        transactionType ?: throw Util.missingProperty("transactionType", "transactionType", reader)
        value ?: throw Util.missingProperty("value__", "value", reader)

        return TerminalJob(identifier, transactionType, authorizationAttribute, secret, email, credentials,
            transactionId, referenceId, currency, value)
    }

    override fun toJson(writer: JsonWriter, job: TerminalJob?) {
        // Only a non-null job is accepted; wrap the adapter with nullSafe() to write null.
        if (job == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("identifier")
        terminalTypeAdapter.toJson(writer, job.identifier)
        writer.name("transactionType")
        transactionTypeAdapter.toJson(writer, job.transactionType)
        writer.name("authorizationAttribute")
        nullableStringAdapter.toJson(writer, job.authorizationAttribute)
        writer.name("secret")
        nullableStringAdapter.toJson(writer, job.secret)
        writer.name("email")
        nullableStringAdapter.toJson(writer, job.email)
        writer.name("credentials")
        nullableStringAdapter.toJson(writer, job.credentials)
        writer.name("transactionId")
        nullableStringAdapter.toJson(writer, job.transactionId)
        writer.name("referenceId")
        nullableStringAdapter.toJson(writer, job.referenceId)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, job.currency)
        writer.name("value")
        doubleAdapter.toJson(writer, job.value)
        writer.endObject()
    }

    /**
     * 33 is 21 characters for the prefix, 11 for the class name and 1 for the closing parenthesis.
     */
    override fun toString() = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("TerminalJob")
        append(')')
    }
}
