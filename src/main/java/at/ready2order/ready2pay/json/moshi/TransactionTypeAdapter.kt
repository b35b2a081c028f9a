/*
 * Moshi adapter that converts TransactionType to and from its identifier string;
 * MoshiTerminalJsonParser registers it on its Moshi builder.
 */
package at.ready2order.ready2pay.json.moshi

import payment.TransactionType

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TransactionTypeAdapter {
    @ToJson
    fun toJson(type: TransactionType): String = type.identifier

    // Unknown identifiers map to UNSUPPORTED instead of failing
    @FromJson
    fun fromJson(type: String): TransactionType {
        // Scans every constant in declaration order, so if two constants share an identifier, the
        // first one declared wins.
        return TransactionType.values().firstOrNull { it.identifier == type }
            ?: TransactionType.UNSUPPORTED
    }
}
