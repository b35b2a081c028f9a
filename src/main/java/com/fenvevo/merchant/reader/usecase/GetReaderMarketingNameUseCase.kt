/*
 * Returns the display name for a reader type. It reads the business country from the identity
 * model on each call and applies the country overrides described on invoke.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.models.Reader
import javax.inject.Inject

class GetReaderMarketingNameUseCase @Inject constructor(
    private val identityModel: IdentityModel
) {
    /**
     * Brazil renames the GarneTec family and the US renames the Air and 3G lines; every other
     * country gets the default names.
     */
    operator fun invoke(reader: Reader.Type): String {
        // Both flags use exact equality, so at most one is true; a lowercase code matches neither
        // and yields the default names.
        val isUsaCountryCode = identityModel.businessCountryCode == US_COUNTRY_CODE
        val isBrazilCountryCode = identityModel.businessCountryCode == BRAZIL_COUNTRY_CODE

        // Exhaustive over Reader.Type with no else, so a new type must be named here before it
        // compiles. In the US, AIR and AIR_LITE return the same name, so the two cannot be told
        // apart by name there.
        return when (reader) {
            Reader.Type.PIN_PLUS -> if (isBrazilCountryCode) "Top" else "GarneTec"
            Reader.Type.PIN_PLUS_LITE -> if (isBrazilCountryCode) "Top" else "GarneTec"
            Reader.Type.PIN_PLUS_CLESS -> if (isBrazilCountryCode) "Top" else "GarneTec"
            Reader.Type.SOLO -> "Solo"
            Reader.Type.SOLO_UL -> "Solo Lite"
            Reader.Type.THREE_G -> if (isUsaCountryCode) "Pro" else "3G"
            Reader.Type.AIR -> if (isUsaCountryCode) "Plus" else "Air"
            Reader.Type.AIR_LITE -> if (isUsaCountryCode) "Plus" else "Air Lite"
        }
    }

    companion object {
        const val US_COUNTRY_CODE = "US"
        const val BRAZIL_COUNTRY_CODE = "BR"
    }
}
