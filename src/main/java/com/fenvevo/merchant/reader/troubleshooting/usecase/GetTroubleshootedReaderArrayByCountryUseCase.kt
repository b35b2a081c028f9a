/*
 * Maps the business country on the identity model to a string-array resource listing readers for
 * troubleshooting; five countries get their own array, and any other code, matched by exact
 * case-sensitive equality, gets the shared one.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import javax.inject.Inject

class GetTroubleshootedReaderArrayByCountryUseCase @Inject constructor(
    private val identityModel: IdentityModel
) {
    /**
     * Returns a resource id, not the array contents; the caller resolves it against its own
     * resources.
     */
    operator fun invoke(): Int {
        return when (identityModel.businessCountryCode) {
            BRAZIL_COUNTRY_CODE -> R.array.reader_brazil
            US_COUNTRY_CODE -> R.array.reader_usa
            AUSTRALIA_COUNTRY_CODE -> R.array.reader_australia
            PERU_COUNTRY_CODE -> R.array.reader_peru
            COLOMBIA_COUNTRY_CODE -> R.array.reader_colombia
            else -> R.array.reader_other_countries
        }
    }

    companion object {
        const val BRAZIL_COUNTRY_CODE = "BR"
        const val US_COUNTRY_CODE = "US"
        const val AUSTRALIA_COUNTRY_CODE = "AU"
        const val PERU_COUNTRY_CODE = "PE"
        const val COLOMBIA_COUNTRY_CODE = "CO"
    }
}
