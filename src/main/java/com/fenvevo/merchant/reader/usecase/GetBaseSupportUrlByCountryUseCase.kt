/*
 * Picks the base help-centre articles address for the business country on the identity model,
 * using a single string match over the codes in the companion object. Each known code maps to a
 * language-region path segment. Anything else, including lowercase or unknown codes, falls back to
 * the English-UK segment.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import javax.inject.Inject

class GetBaseSupportUrlByCountryUseCase @Inject constructor(
    private val identityModel: IdentityModel
) {
    /**
     * Reads the country code on every call, so a change on the identity model shows up without
     * rebuilding this object.
     */
    operator fun invoke(): String {
        return when (identityModel.businessCountryCode) {
            // The language half of each segment is fixed per country, not derived from the code:
            // DE gives de-DE, and the same German-language tag is reused for AT, CH and LU.
            GERMANY_COUNTRY_CODE -> "https://help.fenvevo.com/de-DE/articles"
            AUSTRIA_COUNTRY_CODE -> "https://help.fenvevo.com/de-AT/articles"
            SWITZERLAND_COUNTRY_CODE -> "https://help.fenvevo.com/de-CH/articles"
            LUXEMBOURG_COUNTRY_CODE -> "https://help.fenvevo.com/de-LU/articles"
            FRANCE_COUNTRY_CODE -> "https://help.fenvevo.com/fr-FR/articles"
            ITALY_COUNTRY_CODE -> "https://help.fenvevo.com/it-IT/articles"
            // GB and the fallback return the same base, so an unmatched code such as US gives
            // exactly the GB result.
            UK_COUNTRY_CODE -> "https://help.fenvevo.com/en-GB/articles"
            IRELAND_COUNTRY_CODE -> "https://help.fenvevo.com/en-IE/articles"
            NETHERLANDS_COUNTRY_CODE -> "https://help.fenvevo.com/nl-NL/articles"
            // Belgium maps only to the Dutch-language tag nl-BE; no branch gives BE a French tag.
            BELGIUM_COUNTRY_CODE -> "https://help.fenvevo.com/nl-BE/articles"
            PORTUGAL_COUNTRY_CODE -> "https://help.fenvevo.com/pt-PT/articles"
            SPAIN_COUNTRY_CODE -> "https://help.fenvevo.com/es-ES/articles"
            PERU_COUNTRY_CODE -> "https://help.fenvevo.com/es-PE/articles"
            COLOMBIA_COUNTRY_CODE -> "https://help.fenvevo.com/es-CO/articles"
            CHILE_COUNTRY_CODE -> "https://help.fenvevo.com/es-CL/articles"
            SWEDEN_COUNTRY_CODE -> "https://help.fenvevo.com/sv-SE/articles"
            DENMARK_COUNTRY_CODE -> "https://help.fenvevo.com/da-DK/articles"
            NORWAY_COUNTRY_CODE -> "https://help.fenvevo.com/nb-NO/articles"
            FINLAND_COUNTRY_CODE -> "https://help.fenvevo.com/fi-FI/articles"
            POLAND_COUNTRY_CODE -> "https://help.fenvevo.com/pl-PL/articles"
            CZECH_REPUBLIC_COUNTRY_CODE -> "https://help.fenvevo.com/cs-CZ/articles"
            SLOVAKIA_COUNTRY_CODE -> "https://help.fenvevo.com/sk-SK/articles"
            HUNGARY_COUNTRY_CODE -> "https://help.fenvevo.com/hu-HU/articles"
            CROATIA_COUNTRY_CODE -> "https://help.fenvevo.com/hr-HR/articles"
            SLOVENIA_COUNTRY_CODE -> "https://help.fenvevo.com/sl-SI/articles"
            BULGARIA_COUNTRY_CODE -> "https://help.fenvevo.com/bg-BG/articles"
            ROMANIA_COUNTRY_CODE -> "https://help.fenvevo.com/ro-RO/articles"
            // Cyprus uses the Greek-language tag el-CY, sharing its language half with GR below.
            CYPRUS_COUNTRY_CODE -> "https://help.fenvevo.com/el-CY/articles"
            LATVIA_COUNTRY_CODE -> "https://help.fenvevo.com/lv-LV/articles"
            LITHUANIA_COUNTRY_CODE -> "https://help.fenvevo.com/lt-LT/articles"
            ESTONIA_COUNTRY_CODE -> "https://help.fenvevo.com/et-EE/articles"
            GREECE_COUNTRY_CODE -> "https://help.fenvevo.com/el-GR/articles"
            else -> "https://help.fenvevo.com/en-GB/articles"
        }
    }

    /**
     * Matching is by exact equality against these values. The identity model must therefore supply
     * upper-case two-letter codes for any branch other than the fallback to be taken.
     */
    companion object {
        const val GERMANY_COUNTRY_CODE = "DE"
        const val AUSTRIA_COUNTRY_CODE = "AT"
        const val SWITZERLAND_COUNTRY_CODE = "CH"
        const val LUXEMBOURG_COUNTRY_CODE = "LU"
        const val FRANCE_COUNTRY_CODE = "FR"
        const val ITALY_COUNTRY_CODE = "IT"
        const val UK_COUNTRY_CODE = "GB"
        const val IRELAND_COUNTRY_CODE = "IE"
        const val NETHERLANDS_COUNTRY_CODE = "NL"
        const val BELGIUM_COUNTRY_CODE = "BE"
        const val PORTUGAL_COUNTRY_CODE = "PT"
        const val SPAIN_COUNTRY_CODE = "ES"
        const val PERU_COUNTRY_CODE = "PE"
        const val COLOMBIA_COUNTRY_CODE = "CO"
        const val CHILE_COUNTRY_CODE = "CL"
        const val SWEDEN_COUNTRY_CODE = "SE"
        const val DENMARK_COUNTRY_CODE = "DK"
        const val NORWAY_COUNTRY_CODE = "NO"
        const val FINLAND_COUNTRY_CODE = "FI"
        const val POLAND_COUNTRY_CODE = "PL"
        const val CZECH_REPUBLIC_COUNTRY_CODE = "CZ"
        const val SLOVAKIA_COUNTRY_CODE = "SK"
        const val HUNGARY_COUNTRY_CODE = "HU"
        const val CROATIA_COUNTRY_CODE = "HR"
        const val SLOVENIA_COUNTRY_CODE = "SI"
        const val BULGARIA_COUNTRY_CODE = "BG"
        const val ROMANIA_COUNTRY_CODE = "RO"
        const val CYPRUS_COUNTRY_CODE = "CY"
        const val LATVIA_COUNTRY_CODE = "LV"
        const val LITHUANIA_COUNTRY_CODE = "LT"
        const val ESTONIA_COUNTRY_CODE = "EE"
        const val GREECE_COUNTRY_CODE = "GR"
    }
}
