/*
 * Implements IdentityObservabilityLogger so that every logging call returns immediately and
 * discards its arguments; with no state kept, calls may come in any order.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import javax.inject.Inject

class StubIdentityObservabilityLogger @Inject constructor() : IdentityObservabilityLogger {
    override fun logException(name: String, throwable: Throwable) {}
    /**
     * The two overloads differ only in the error type, so a caller passing a bare null must cast
     * it to pick one.
     */
    override fun logTokenRefreshResult(isSuccess: Boolean, error: Throwable?) {}
    override fun logTokenRefreshResult(isSuccess: Boolean, error: TokenError?) {}
    override fun logLoginResult(isSuccess: Boolean) {}
    override fun logAccessTokenCheck(isAccessTokenValid: Boolean) {}
    override fun logLoginMobileSteps(
        isSuccess: Boolean,
        step: String,
        stepName: String?,
        isUserAuth: Boolean,
        shouldRetryOnError: Boolean,
        error: Throwable?
    ) {}

    override fun logFailedAuth(throwable: Throwable?) {}
    override fun logFailedGetDiscoveryConfig(throwable: Throwable?) {}
}
