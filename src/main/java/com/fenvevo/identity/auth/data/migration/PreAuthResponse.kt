/*
 * Pre-auth reply holding one hint string; @Keep preserves it through code shrinking.
 */
package com.fenvevo.identity.auth.data.migration

import androidx.annotation.Keep

@Keep
data class PreAuthResponse(
    val hint: String,
)
