/*
 * Converts User objects to and from JSON with Moshi. fromJson matches each key to an index in a
 * fixed name list and hands the value to one of two shared adapters: String for text fields, boxed
 * Long for ids. It collects the values in locals and builds the User only after the object closes.
 * toJson writes the same six names in a fixed order.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User>() {
    /**
     * The position of each name here is the number that selectName returns and that the branches
     * in fromJson match, so reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("printAccessCode",
            "accountId", "companyName", "userId", "userName", "deviceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "printAccessCode")

    /**
     * The boxed Long type lets a JSON null decode to null instead of failing, which is what lets
     * the three id fields be left empty.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "accountId")

    public override fun fromJson(reader: JsonReader): User {
        var printAccessCode: String? = null
        var accountId: Long? = null
        var companyName: String? = null
        var userId: Long? = null
        var userName: String? = null
        var deviceId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // printAccessCode, companyName and userName are required. An explicit JSON null
                // throws here at once, while a key that is absent is only caught when the User is
                // built.
                0 -> printAccessCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("printAccessCode", "printAccessCode", reader)
                // accountId, userId and deviceId accept null or absence and then simply stay null.
                1 -> accountId = nullableLongAdapter.fromJson(reader)
                2 -> companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyName",
                        "companyName", reader)
                3 -> userId = nullableLongAdapter.fromJson(reader)
                4 -> userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName", "userName",
                        reader)
                5 -> deviceId = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, the input {"accountId":5} passes the loop, but construction then throws
        // missingProperty for printAccessCode.
        return User(
            printAccessCode = printAccessCode ?: throw Util.missingProperty("printAccessCode", "printAccessCode",
                    reader),
            accountId = accountId,
            companyName = companyName ?: throw Util.missingProperty("companyName", "companyName", reader),
            userId = userId,
            userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
            deviceId = deviceId
        )
    }

    public override fun toJson(writer: JsonWriter, value: User?) {
        // A null User is rejected here; callers that need to write null must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("printAccessCode")
        stringAdapter.toJson(writer, value.printAccessCode)
        writer.name("accountId")
        nullableLongAdapter.toJson(writer, value.accountId)
        writer.name("companyName")
        stringAdapter.toJson(writer, value.companyName)
        writer.name("userId")
        nullableLongAdapter.toJson(writer, value.userId)
        writer.name("userName")
        stringAdapter.toJson(writer, value.userName)
        writer.name("deviceId")
        nullableLongAdapter.toJson(writer, value.deviceId)
        writer.endObject()
    }

    /**
     * The capacity of 26 exactly fits "GeneratedJsonAdapter(User)", which is 21 + 4 + 1
     * characters.
     */
    public override fun toString(): String = buildString(26) {
        this.append("GeneratedJsonAdapter(").append("User").append(')')
    }
}
