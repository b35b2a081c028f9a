/*
 * Drives the AppAuth authorization-code flow for login, sign-up and account migration. Each entry
 * point fetches the service configuration from the environment's auth URL, persists a fresh
 * AuthState built from it, builds a request and launches AppAuth's intent for an activity result.
 * The caller then passes the result intent to finalizeAuthorization. That method folds the
 * response into the stored AuthState, exchanges the code for tokens and reports through the
 * callback. The repository's AuthState is the shared state, and every update reads it, changes it
 * and persists it again. So a show call must come before finalizeAuthorization.
 */
package com.fenvevo.identity.auth.manager

import android.app.Activity
import android.content.Intent
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.helper.AuthErrorHelper
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import timber.log.Timber

internal class AppAuthManager @Inject constructor(
    private val authorizationService: AuthorizationService,
    private val repository: AuthRepository,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
    private val authErrorHelper: AuthErrorHelper,
    private val authConfig: AuthConfig,
    private val environmentHandler: EnvironmentHandler
) : AuthManager {
    /**
     * These scopes are sent with every request this class builds.
     */
    private val scopes = listOf("openid", "offline", "classic")

    override suspend fun showAuthorization(activity: Activity, prefillEmail: String?, uuid: UUID?) {
        Timber.d("showAuthorization() called with: activity = $activity, prefillEmail = $prefillEmail")
        val authConfiguration = repository.fetchConfiguration(environmentHandler.getAuthUrl())
        // Persisting a new AuthState here gives the later updateAuthState calls a base state that
        // holds this configuration.
        repository.persistAuthState(AuthState(authConfiguration))
        val authRequest = getAuthorizationRequest(authConfiguration, prefillEmail, uuid = uuid)
        startAuthorization(activity, authRequest)
    }

    override suspend fun showSignUp(activity: Activity, uuid: UUID?) {
        Timber.d("signUp() called with: activity = $activity")
        val authConfiguration = repository.fetchConfiguration(environmentHandler.getAuthUrl())
        repository.persistAuthState(AuthState(authConfiguration))
        val authRequest =
            getAuthorizationRequest(authConfiguration, null, isSignUp = true, uuid = uuid)
        startAuthorization(activity, authRequest)
    }

    override suspend fun getMigrationHint(
        legacyToken: String?,
        legacyEmail: String?,
        legacyPassword: String?
    ): ApiResponse<PreAuthResponse> {
        // Token and password appear only as *** when present, or as null when absent, so their
        // values never reach the log.
        Timber.d(
            "getMigrationHint() called " +
                    "with: legacyToken=${legacyToken?.let { "***" }}, " +
                    "legacyEmail=$legacyEmail, " +
                    "legacyPassword=${legacyPassword?.let { "***" }}"
        )

        return repository.getLoginMigrationHint(legacyToken, legacyEmail, legacyPassword)
    }

    override suspend fun showMigration(activity: Activity, hint: String?, uuid: UUID?) {
        Timber.d("showMigration() called with: activity = $activity, hint = $hint")
        val authConfiguration = repository.fetchConfiguration(environmentHandler.getAuthUrl())
        repository.persistAuthState(AuthState(authConfiguration))
        val authRequest = getAuthorizationRequest(
            authConfiguration,
            null,
            preAuthHint = hint, uuid = uuid
        )
        // Builds the same kind of intent as startAuthorization, but under RC_MIGRATION, so
        // onActivityResult can tell a migration result from a login or sign-up result.
        val intent = authorizationService.getAuthorizationRequestIntent(authRequest)
        activity.startActivityForResult(intent, AuthManager.RC_MIGRATION)
    }

    private fun startAuthorization(
        activity: Activity,
        authorizationRequest: AuthorizationRequest
    ) {
        Timber.d(
            "startAuthorization() called with: " +
                    "activity = $activity, authorizationRequest = $authorizationRequest"
        )
        val intent = authorizationService.getAuthorizationRequestIntent(authorizationRequest)
        activity.startActivityForResult(intent, AuthManager.RC_AUTH)
    }

    private fun getAuthorizationRequest(
        authConfiguration: AuthorizationServiceConfiguration,
        prefillEmail: String?,
        isSignUp: Boolean = false,
        preAuthHint: String? = null,
        uuid: UUID? = null
    ): AuthorizationRequest {
        // Uses the code response type, so a successful result still needs the token exchange in
        // exchangeToken.
        val builder: AuthorizationRequest.Builder = AuthorizationRequest.Builder(
            authConfiguration,
            authConfig.clientId,
            ResponseTypeValues.CODE,
            authConfig.getRedirectUri(),
        )
            .setScopes(scopes)
            .setLoginHint(prefillEmail)
            .setPrompt(
                // The prompt key will be "login" to show login screen and "create" to show signup screen.
                if (isSignUp) PROMPT_CREATE else PROMPT_LOGIN
            )

        // For example, a migration with hint "abc" and a device UUID on a de_DE locale sends
        // ui_locales=de_DE, in_app=true, preauth_hint=abc and device_id set to the UUID string.
        val parameters = mutableMapOf(
            // Format: ISO 639-1 & ISO 3166-1 separated by underscore: en_GB, pt_PT, de_DE
            "ui_locales" to Locale.getDefault().toString(),
            "in_app" to "true"
        )
        // The hint and device id are added only when non-null, so login and sign-up without a UUID
        // send just the two fixed parameters.
        preAuthHint?.let {
            parameters[PARAM_PRE_AUTH_HINT] = it
        }
        uuid?.let {
            parameters[DEVICE_ID] = it.toString()
        }
        builder.setAdditionalParameters(parameters)
        return builder.build()
    }

    override fun finalizeAuthorization(
        data: Intent,
        authorizationCallback: AuthManager.AuthorizationCallback
    ) {
        Timber.d("handleAuthorizationResult() called with: data = [$data]")
        // Both values are read from the same result intent. The code below treats a non-null
        // exception as failure even if a response is also present.
        val authResp = AuthorizationResponse.fromIntent(data)
        val ex = AuthorizationException.fromIntent(data)
        Timber.i("Authorization response=$authResp" + "exception=$ex")
        // The state is updated before branching, so a failed authorization is recorded in the
        // persisted AuthState as well.
        updateAuthState(authResp, ex)
        if (ex != null) {
            Timber.w("Authentication failed, ex=$ex")
            authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(ex))
            identityObservabilityLogger.logFailedAuth(ex)
        } else {
            if (authResp != null) {
                exchangeToken(authorizationService, authResp, authorizationCallback)
            } else {
                Timber.w("Authentication response is null")
                // Passing null makes the helper return GenericError.
                authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(null))
                identityObservabilityLogger.logFailedAuth()
            }
        }
    }

    override fun clear() {
        Timber.d("clear() called")
        repository.clearAuthState()
    }

    override fun isAuthenticated(): Boolean {
        Timber.d("isAuthenticated() called")
        // Each of these queries reads the latest persisted AuthState, so it reflects updates made
        // by finalizeAuthorization and the token exchange.
        return repository.getLatestAuthState().isAuthorized
    }

    override fun getCachedToken(): String? {
        Timber.d("getCachedToken() called")
        return repository.getLatestAuthState().accessToken
    }

    override fun needsTokenRefresh(): Boolean {
        Timber.d("needsTokenRefresh() called")
        return repository.getLatestAuthState().needsTokenRefresh
    }

    private fun exchangeToken(
        authorizationService: AuthorizationService,
        authorizationResponse: AuthorizationResponse,
        authorizationCallback: AuthManager.AuthorizationCallback
    ) {
        Timber.d(
            "exchangeToken() called with: " +
                    "authorizationService = $authorizationService, " +
                    "authorizationResponse = $authorizationResponse, " +
                    "authorizationCallback = $authorizationCallback"
        )
        // The token request completes asynchronously, so the callback fires later from AppAuth's
        // response handler, not before this method returns. A null token response takes the error
        // path, and a null exception there maps to GenericError. Only the success path updates the
        // stored state with the token response.
        authorizationService.performTokenRequest(authorizationResponse.createTokenExchangeRequest()) { tokenResp, ex ->
            if (tokenResp == null) {
                Timber.w("Authorization token exchange failed, ex=$ex")
                authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(ex))
                identityObservabilityLogger.logFailedAuth(ex)
            } else {
                Timber.i("Authorization token exchange succeeded")
                updateAuthState(tokenResp, ex)
                // The caller receives the new access token, which is also now in the persisted
                // AuthState and returned by getCachedToken.
                authorizationCallback.onSuccess(tokenResp.accessToken)
            }
        }
    }

    /**
     * These two overloads share one pattern: read the latest state, apply AppAuth's update for
     * either the authorization or the token response, then persist the result.
     */
    private fun updateAuthState(authResp: AuthorizationResponse?, ex: AuthorizationException?) {
        Timber.d("updateAuthState() called with: authResp = $authResp, ex = $ex")
        val authState = repository.getLatestAuthState()
        authState.update(authResp, ex)
        repository.persistAuthState(authState)
    }

    private fun updateAuthState(tokenResp: TokenResponse?, ex: AuthorizationException?) {
        Timber.d("updateAuthState() called with: tokenResp = $tokenResp, ex = $ex")
        val authState = repository.getLatestAuthState()
        authState.update(tokenResp, ex)
        repository.persistAuthState(authState)
    }

    /**
     * The prompt values select the login or sign-up screen. The other two are extra request
     * parameter names.
     */
    companion object {
        private const val PROMPT_LOGIN = "login"
        private const val PROMPT_CREATE = "create"
        private const val PARAM_PRE_AUTH_HINT = "preauth_hint"
        private const val DEVICE_ID = "device_id"
    }
}
