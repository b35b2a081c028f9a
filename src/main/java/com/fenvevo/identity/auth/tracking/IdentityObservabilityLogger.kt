package com.fenvevo.identity.auth.tracking

import com.fenvevo.identity.auth.data.network.model.TokenError

/**
 * Reports the identity layer's login and token events; IdentityObservabilityLoggerImpl sends them,
 * the SDK's StubIdentityObservabilityLogger drops them.
 */
interface IdentityObservabilityLogger {
    fun logLoginMobileSteps(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
        e: Throwable?,
    )

    fun logLoginResult(success: Boolean)

    /**
     * A bare null argument goes to the TokenError overload below, the more specific type.
     */
    fun logTokenRefreshResult(success: Boolean, e: Throwable?)

    fun logTokenRefreshResult(success: Boolean, e: TokenError?)

    fun logAccessTokenCheck(success: Boolean)

    fun logException(name: String, throwable: Throwable)

    fun logFailedAuth(e: Throwable?)

    fun logFailedGetDiscoveryConfig(e: Throwable?)
}
