package com.fenvevo.identity.auth.data.network.model

/**
 * Why a login flow failed; handed to AuthManager.AuthorizationCallback.onError or thrown.
 */
sealed class LoginFlowError : Exception() {
    /**
     * Each kind is a single object, so its stack trace is the one captured at first use, not at
     * the throw.
     */
    object NetworkError : LoginFlowError()

    object InvalidToken : LoginFlowError()

    object GenericError : LoginFlowError()
}
