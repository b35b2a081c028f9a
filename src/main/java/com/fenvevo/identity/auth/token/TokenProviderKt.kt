@file:JvmName("TokenProviderKt")

package com.fenvevo.identity.auth.token

import com.fenvevo.identity.auth.data.network.model.TokenError
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.AppLog.debug
import logging.AppLog.info
import logging.AppLog.warning

/**
 * Convenient extension method on [TokenProvider] that fetches an access-token.
 *
 * @return the access-token string or null if no token could be fetched.
 */
suspend fun TokenProvider.getAccessToken(): String? {
    // Resumes exactly once per callback; a provider that never calls back leaves this suspended
    // indefinitely.
    return suspendCoroutine { continuation ->
        info("getAccessToken() called")
        this.getToken(object : TokenProvider.TokenCallback {

            override fun onSuccess(accessToken: String?) {
                debug("fetched token")
                // A null token resumes the same as an error does, so callers cannot tell the two
                // apart.
                continuation.resume(accessToken)
                accessToken ?: warning("Fetched token is null")
            }

            override fun onError(error: TokenError?) {
                warning("Unable to fetch token")
                // The error detail is dropped; callers only see null.
                continuation.resume(null)
            }
        })
    }
}
