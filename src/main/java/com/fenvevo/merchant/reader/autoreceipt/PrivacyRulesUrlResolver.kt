/*
 * Maps a merchant country code to a localized automatic-receipt rules page, and falls back to the
 * default page for any code not in the map.
 */
package com.fenvevo.merchant.reader.autoreceipt

object PrivacyRulesUrlResolver {

    private const val defaultRuleUrl = "https://www.payments.example/en-gb/automatic-receipts-rules/"

    private val urlsMap = buildMap {
        put("CL", "https://www.payments.example/es-cl/reglas-recibos-automaticos/")
        put("FR", "https://www.payments.example/fr-fr/regles-recus-automatiques/")
        put("IE", "https://www.payments.example/en-ie/automatic-receipts-rules/")
        put("IT", "https://www.payments.example/it-it/regole-ricevute-automatiche/")
        put("ES", "https://www.payments.example/es-es/reglas-recibos-automaticos/")
        put("UK", defaultRuleUrl)
    }

    @JvmStatic
    fun resolvePrivacyRulesUrl(merchantCountryCode: String): String {
        // The lookup is exact and case sensitive, so "uk" or "GB" also get the default, and "UK"
        // maps to it explicitly.
        return urlsMap[merchantCountryCode] ?: defaultRuleUrl
    }
}
