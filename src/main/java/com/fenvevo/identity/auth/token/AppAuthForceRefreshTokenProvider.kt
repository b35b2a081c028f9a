/*
 * Forces a fresh token negotiation on every request by reusing the base provider's locking,
 * refresh and persistence flow. Each auth state read is flagged as needing a refresh, so AppAuth's
 * performActionWithFreshTokens refreshes instead of returning a still-valid cached token. The flag
 * is cleared again just before the state is persisted.
 */
package com.fenvevo.identity.auth.token

import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.helper.AuthErrorHelper
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import javax.inject.Inject
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService

/**
 * Token provider that marks the auth state as needing a token refresh, so every token request
 * negotiates fresh tokens with the [AuthorizationService].
 */
internal class AppAuthForceRefreshTokenProvider @Inject constructor(
    authorizationService: AuthorizationService,
    repository: AuthRepository,
    identityObservabilityLogger: IdentityObservabilityLogger,
    authErrorHelper: AuthErrorHelper,
    coroutinesDispatcherProvider: CoroutinesDispatcherProvider
) : AppAuthTokenProvider(
    authorizationService,
    repository,
    identityObservabilityLogger,
    authErrorHelper,
    coroutinesDispatcherProvider
) {
    /**
     * The flag is set on every read, so each getToken call in the base class refreshes, even when
     * the stored access token has not expired.
     */
    override fun getAuthState(): AuthState = super.getAuthState().apply {
        needsTokenRefresh = true
    }

    override fun updateAuthState(authState: AuthState) {
        // Cleared before saving so the persisted state does not keep the forced-refresh flag; the
        // next read sets it again anyway.
        authState.needsTokenRefresh = false
        super.updateAuthState(authState)
    }
}
