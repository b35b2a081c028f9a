package com.fenvevo.identity.auth.token

import kotlinx.coroutines.flow.Flow

/**
 * Implementations emit a new access token each time an automatic refresh succeeds.
 */
interface RefreshTokenProvider {

    /**
     * Returns a flow that, when observed, starts refreshing tokens automatically
     * while it has subscribers.
     *
     * @return a flow that emits tokens on each auto refresh.
     */
    fun observeTokenRefresh(): Flow<String?>
}
