/*
 * Moshi adapter that converts PaymentProvider to and from its identifier string;
 * MoshiTerminalJsonParser registers it on its Moshi builder.
 */
package at.ready2order.ready2pay.json.moshi

import payment.PaymentProvider

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TerminalTypeAdapter {
    @ToJson
    fun toJson(type: PaymentProvider): String = type.identifier

    // Unknown identifiers map to UNSUPPORTED instead of failing
    @FromJson
    fun fromJson(identifier: String): PaymentProvider {
        // Scans every constant in declaration order, so if two constants share an identifier, the
        // first one declared wins.
        return PaymentProvider.values().firstOrNull { it.identifier == identifier }
            ?: PaymentProvider.UNSUPPORTED
    }
}
