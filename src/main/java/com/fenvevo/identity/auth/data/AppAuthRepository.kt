/*
 * Provides the app's AuthRepository by handing each call to a collaborator. Discovery
 * configuration comes from ConfigurationClient on the IO dispatcher. Login migration hints are
 * posted through LoginMigrationHintApi, with the given token sent as a bearer credential.
 * AuthState and migration trial info are read, written and cleared through IdentityStorage, and
 * clearing passes null to the same setter used for saving. Each method writes a debug log line
 * before it hands off the call.
 */
package com.fenvevo.identity.auth.data

import app.printer.result.ByteUtils
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.network.helper.getResponseFromBody
import com.fenvevo.base.network.helper.handleUnexpectedError
import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.migration.LoginMigrationHintApi
import com.fenvevo.identity.auth.data.migration.PreAuthRequest
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.data.network.ConfigurationClient
import com.fenvevo.identity.auth.data.storage.IdentityStorage
import com.fenvevo.migration.MigrationTrialInfo
import javax.inject.Inject
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * The warning is suppressed because getLoginMigrationHint catches every Exception, so any failure
 * comes back as an ApiResponse instead of being thrown.
 */
@Suppress("TooGenericExceptionCaught")
class AppAuthRepository @Inject constructor(
    private val configurationClient: ConfigurationClient,
    private val prefManager: IdentityStorage,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val loginMigrationHintApi: LoginMigrationHintApi,
) : AuthRepository {

    override suspend fun fetchConfiguration(
        authServiceUrl: String,
    ): AuthorizationServiceConfiguration {
        ByteUtils.logDebug("fetchConfiguration() called with: authServiceUrl = $authServiceUrl")
        // The network fetch runs on the IO dispatcher and its result is returned to the caller's
        // context. Failures from ConfigurationClient are not caught here and reach the caller as
        // exceptions.
        return withContext(coroutinesDispatcherProvider.io) {
            configurationClient.fetchConfiguration(authServiceUrl)
        }
    }

    override suspend fun getLoginMigrationHint(
        token: String,
        username: String,
        password: String,
    ): ApiResponse<PreAuthResponse> {
        // Only the username goes into the log message; the password and token are left out of it.
        ByteUtils.logDebug(
            "getLoginMigrationHint() called with: username = $username"
        )
        // The try covers both the HTTP call and the body conversion, so network errors and parsing
        // errors alike become the ApiResponse built by handleUnexpectedError.
        return try {
            val preAuthRequest = PreAuthRequest(
                username = username,
                password = password
            )
            // The raw token gets the Bearer scheme prefixed, so a token of abc is sent as the
            // header value "Bearer abc".
            val response =
                loginMigrationHintApi.requestAuthenticationHint("Bearer $token", preAuthRequest)
            response.getResponseFromBody(PreAuthResponse::class)
        } catch (e: Exception) {
            e.handleUnexpectedError()
        }
    }

    override fun getLatestAuthState(): AuthState? {
        ByteUtils.logDebug("getLatestAuthState() called")
        return prefManager.getAuthState()
    }

    override fun persistAuthState(authState: AuthState) {
        ByteUtils.logDebug("persistAuthState() called with: authState = $authState")
        prefManager.setAuthState(authState)
    }

    override fun clearAuthState() {
        ByteUtils.logDebug("clearAuthState() called")
        // Saving null to the stored slot is how the auth state is removed; there is no separate
        // delete call.
        prefManager.setAuthState(null)
    }

    override fun getLastMigrationTrialInfo(): MigrationTrialInfo? {
        ByteUtils.logDebug("getLastLoginMigrationTrialInfo() called")
        return prefManager.getLastLoginMigrationTrialInfo()
    }

    override fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo) {
        ByteUtils.logDebug("persistLastLoginMigrationTrialInfo() called")
        prefManager.setLastLoginMigrationTrialInfo(migrationTrialInfo)
    }

    override fun clearMigrationTrialInfo() {
        ByteUtils.logDebug("clearLoginMigrationTrialInfo() called")
        // Clears the value the same way clearAuthState does, by saving null through the setter
        // that persistLastMigrationTrialInfo uses.
        prefManager.setLastLoginMigrationTrialInfo(lastLoginMigrationTrialInfo = null)
    }
}
