/*
 * Maps AppAuth exceptions to this module's error types by equality against AppAuth's predefined
 * error constants. Login-flow errors come from the authorization and token-exchange callbacks.
 * Token errors can come from any Exception. Anything unmatched falls back to a generic error.
 */
package com.fenvevo.identity.auth.helper

import com.fenvevo.identity.auth.data.network.model.LoginFlowError
import com.fenvevo.identity.auth.data.network.model.TokenError
import javax.inject.Inject
import net.openid.appauth.AuthorizationException

public open class AuthErrorHelper @Inject constructor() {

    /**
     * A null exception equals none of the constants, so it yields GenericError. AppAuthManager
     * relies on this when the authorization response is missing.
     */
    public open fun getLoginFlowErrorFromException(ex: AuthorizationException?): LoginFlowError {
        return when {
            ex == AuthorizationException.GeneralErrors.NETWORK_ERROR -> LoginFlowError.NetworkError
            ex == AuthorizationException.GeneralErrors.ID_TOKEN_VALIDATION_ERROR -> LoginFlowError.InvalidToken
            else -> LoginFlowError.GenericError
        }
    }

    public fun getTokenErrorFromException(ex: Exception): TokenError {
        return when {
            ex == AuthorizationException.GeneralErrors.NETWORK_ERROR -> TokenError.NetworkError
            // A client-side request error and an invalid token request both count as
            // unrecoverable, unlike the generic fallback.
            ex == AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR -> TokenError.UnrecoverableError
            ex == AuthorizationException.TokenRequestErrors.INVALID_REQUEST -> TokenError.UnrecoverableError
            else -> TokenError.GenericError
        }
    }
}
