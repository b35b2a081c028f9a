/*
 * Declares the auth data operations: discovery configuration, the login migration hint, and
 * storage of AuthState. Methods for migration trial info are inherited from
 * MigrationTrialRepository.
 */
package com.fenvevo.identity.auth.data

import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.migration.MigrationTrialRepository
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration

interface AuthRepository : MigrationTrialRepository {

    suspend fun fetchConfiguration(authServiceUrl: String): AuthorizationServiceConfiguration

    suspend fun getLoginMigrationHint(
        token: String,
        username: String,
        password: String,
    ): ApiResponse<PreAuthResponse>

    fun getLatestAuthState(): AuthState?

    fun persistAuthState(authState: AuthState)

    fun clearAuthState()
}
