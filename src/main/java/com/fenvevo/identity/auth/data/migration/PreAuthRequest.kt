/*
 * Credentials sent to the pre-auth endpoint; @Keep preserves this class through code shrinking.
 */
package com.fenvevo.identity.auth.data.migration

import androidx.annotation.Keep

@Keep
data class PreAuthRequest(
    val username: String,
    val password: String
)
