/*
 * Pairs a key with ordered fields and an optional mutation id, converting between a read-only
 * Record and an editable builder.
 */
package store

import java.util.LinkedHashMap
import java.util.UUID

class Record(val key: String, _fields: LinkedHashMap<String, Any>, mutationId: UUID?) {
    val fields: Map<String, Any> = _fields

    @Volatile
    var mutationId: UUID? = mutationId
        private set

    fun toBuilder(): RecordBuilder = RecordBuilder(key, fields, mutationId)

    override fun toString() = "Record(key='$key', fields=$fields, mutationId=$mutationId)"

    class RecordBuilder(
        val key: String,
        fields: Map<String, Any>,
        var mutationId: UUID?
    ) {
        /**
         * Copies the fields, so builder edits never reach the record that toBuilder came from.
         */
        val fields: LinkedHashMap<String, Any> = LinkedHashMap(fields)

        fun build(): Record = Record(key, fields, mutationId)
    }
}
