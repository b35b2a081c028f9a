package com.fenvevo.identity.auth.token

import com.fenvevo.identity.auth.data.network.model.TokenError

/**
 * Hands out an access token through a callback.
 */
interface TokenProvider {
    fun getToken(callback: TokenCallback)

    interface TokenCallback {
        // Both the token and the error are nullable, so callbacks must handle null in either.
        fun onSuccess(accessToken: String?)

        fun onError(error: TokenError?)
    }
}
