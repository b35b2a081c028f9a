package com.fenvevo.identity.auth.data.network.model

/**
 * Why a token could not be fetched; handed to TokenProvider.TokenCallback.onError.
 */
sealed class TokenError : Exception() {
    /**
     * Each kind is one shared instance, so compare with `is` or `==`.
     */
    object NetworkError : TokenError()

    object UnrecoverableError : TokenError()

    object GenericError : TokenError()
}
