package com.fenvevo.merchant.reader.identitylib.models

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The logged-in merchant's identity; null fields mean nobody is logged in.
 */
@Singleton
class IdentityModel @Inject constructor() {
    /** Two-letter country code of the merchant's business, e.g. "DE". */
    var businessCountryCode: String? = null
}
