package com.fenvevo.identity.auth.token

/**
 * Told when the stored token can no longer be refreshed.
 */
interface InvalidTokenHandler {
    fun onInvalidToken()
}
