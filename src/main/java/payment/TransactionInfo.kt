/*
 * Holds the details of one payment transaction, built either empty or from a JSON object read key
 * by key.
 */
package payment

import org.json.JSONObject

import java.util.Locale

data class TransactionInfo(
    val amount: Double,
    val currencyCode: String,
    val type: String,
    val transactionId: String,
    val referenceId: String,
    val terminalId: String,
    val terminalPassword: String,
    val provider: PaymentProvider,
    val apiToken: String,
    var cardName: String
) {
    companion object {
        /**
         * Matching ignores case, so input "Abc" finds a provider whose value is "abc"; a string
         * with no match yields UNSUPPORTED.
         */
        private fun providerOf(s: String): PaymentProvider =
            PaymentProvider.values().firstOrNull { it.value.lowercase(Locale.getDefault()) == s.lowercase(Locale.getDefault()) }
                ?: PaymentProvider.UNSUPPORTED
    }

    constructor() : this(0.0, "", "", "","", "", "", PaymentProvider.UNSUPPORTED, "", "") {}

    constructor(input: JSONObject) : this(
        amount = input.optString("amount", "0").toDouble(),
        currencyCode = input.optString("currencyIso", ""),
        type = input.optString("type", ""),
        transactionId = input.optString("transactionId", ""),
        referenceId = input.optString("referenceId", ""),
        terminalId = input.optString("terminalId", ""),
        terminalPassword = input.optString("terminalPassword", ""),
        provider = providerOf(input.optString("provider", "")),
        apiToken = input.optString("apiToken", ""),
        cardName = input.optString("cardName", "")
    ) {}
}
