/*
 * Runs an OpenID Connect authorization-code login through the AppAuth library and keeps the
 * resulting AuthState in the repository. showAuthorization fetches the service configuration,
 * stores a fresh AuthState, then launches the browser request from the given activity. The
 * activity result Intent must later be passed to finalizeAuthorization, which records the response
 * and, on success, exchanges the code for tokens before notifying the callback. Every state change
 * reads the repository's latest AuthState, updates it and persists it again, and the query methods
 * read that same stored state.
 */
package com.fenvevo.identity.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.helper.AuthErrorHelper
import com.fenvevo.identity.helper.MonitoringHelper
import g.a.i.f
import javax.inject.Inject
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

/**
 * AppAuth implementation of [AuthManager]
 */
class AppAuthManager @Inject constructor(
        private val authorizationService: AuthorizationService,
        private val repository: AuthRepository,
        private val monitoringHelper: MonitoringHelper,
        private val authErrorHelper: AuthErrorHelper) : AuthManager {

    companion object {
        private const val CLIENT_ID = "your_client_id"
        private const val REDIRECT_URI = "sumupmerchantdebug://oauth2redirect"
    }

    /**
     * Sent as the requested scopes on every authorization request built below.
     */
    private val scopes = listOf("openid", "offline", "classic")

    /**
     * Exchanges a [AuthorizationResponse] for an [TokenResponse]
     */
    private fun exchangeToken(authorizationService: AuthorizationService, authorizationResponse: AuthorizationResponse, authorizationCallback: AuthManager.AuthorizationCallback) {
        f.E("exchangeToken() called with: authorizationService = $authorizationService, authorizationResponse = $authorizationResponse, authorizationCallback = $authorizationCallback")

        // The callback delivers exactly one usable outcome: a non-null response, or null with the
        // exception explaining the failure.
        authorizationService.performTokenRequest(authorizationResponse.createTokenExchangeRequest()) { response, ex ->
            if (response != null) {
                // exchange succeeded
                f.e("Authorization token exchange succeeded")
                // The token response is persisted before the callback fires, so getCachedToken and
                // isAuthenticated already reflect the new tokens inside onSuccess.
                updateAuthState(response, ex)
                authorizationCallback.onSuccess(response.accessToken)
            } else {
                f.h("Authorization token exchange failed, ex=$ex")
                // On failure the callback is notified before the failure is logged to monitoring.
                authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(ex))
                monitoringHelper.logFailedAuth(ex)
            }
        }
    }

    /**
     * Builds a code-flow request; prompt "login" asks the server to re-authenticate the user
     * rather than reuse an existing session.
     */
    private fun getAuthorizationRequest(serviceConfiguration: AuthorizationServiceConfiguration) =
            AuthorizationRequest.Builder(
                    serviceConfiguration,
                    CLIENT_ID,
                    ResponseTypeValues.CODE,
                    Uri.parse(REDIRECT_URI))
                    .setScopes(scopes)
                    .setPrompt("login")
                    .setAdditionalParameters(mapOf(
                            "in_app" to "true"))
                    .build()

    private fun startAuthorization(activity: Activity, authorizationRequest: AuthorizationRequest) {
        f.E("startAuthorization() called with: activity = $activity, authorizationRequest = $authorizationRequest")
        // The result returns to the activity's onActivityResult under request code 34, and that
        // Intent is what finalizeAuthorization expects.
        activity.startActivityForResult(authorizationService.getAuthorizationRequestIntent(authorizationRequest),
                34)
    }

    /**
     * Read-modify-write on the stored state, so fields set earlier, such as the service
     * configuration, are kept. Kotlin picks this overload or the TokenResponse one by the
     * argument's static type.
     */
    private fun updateAuthState(authResp: AuthorizationResponse?, ex: AuthorizationException?) {
        f.E("updateAuthState() called with: authResp = $authResp, ex = $ex")
        val state = repository.latestAuthState
        state.update(authResp, ex)
        repository.persistAuthState(state)
    }

    private fun updateAuthState(tokenResp: TokenResponse?, ex: AuthorizationException?) {
        f.E("updateAuthState() called with: tokenResp = $tokenResp, ex = $ex")
        val state = repository.latestAuthState
        state.update(tokenResp, ex)
        repository.persistAuthState(state)
    }

    /**
     * Clears the locally persisted auth state.
     */
    override fun clear() {
        f.E("clear() called")
        repository.clearAuthState()
    }

    /**
     * Meant to be called once with the Intent from the authorization activity's result.
     */
    override fun finalizeAuthorization(data: Intent, authorizationCallback: AuthManager.AuthorizationCallback) {
        f.E("handleAuthorizationResult() called with: data = [$data]")
        val responseData = AuthorizationResponse.fromIntent(data)
        val exceptionData = AuthorizationException.fromIntent(data)
        f.e("Authorization response=$responseData" + "exception=$exceptionData")
        // The state is updated before branching, so an error outcome is also recorded in the
        // persisted AuthState.
        updateAuthState(responseData, exceptionData)
        when {
            // An exception takes precedence: if both values were present, no token exchange would
            // run.
            exceptionData != null -> {
                // Authentication error
                f.h("Authentication failed, ex=$exceptionData")
                authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(exceptionData))
                monitoringHelper.logFailedAuth(exceptionData)
            }
            // Only here does the flow continue asynchronously, and the callback fires later from
            // exchangeToken.
            responseData != null -> {
                // Authentication success
                exchangeToken(authorizationService, responseData, authorizationCallback)
            }
            else -> {
                // neither a response nor an error was delivered
                f.h("Authentication response is null")
                // A null exception is passed when neither a response nor an error could be read
                // from the Intent.
                authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(null))
                monitoringHelper.logFailedAuth()
            }
        }
    }

    override fun getCachedToken(): String? {
        f.E("getCachedToken() called")
        // Null until a token exchange has stored an access token, or after clear.
        return repository.latestAuthState.accessToken
    }

    override fun isAuthenticated(): Boolean {
        f.E("isAuthenticated() called")
        // Reflects the stored AuthState, so it can be true even when the access token needs
        // refreshing.
        return repository.latestAuthState.isAuthorized
    }

    override fun needsTokenRefresh(): Boolean {
        f.E("needsTokenRefresh() called")
        return repository.latestAuthState.needsTokenRefresh
    }

    /**
     * Replaces any previously stored state with a new AuthState built from the fetched
     * configuration, so an earlier login is discarded before the new one starts. The configuration
     * must be fetched first because both the stored state and the request depend on it.
     */
    override suspend fun showAuthorization(activity: Activity, authServiceUrl: String) {
        f.E("showAuthorization() called with: activity = $activity, authServiceUrl = $authServiceUrl")
        // create authorization configuration
        val config = repository.fetchConfiguration(authServiceUrl)
        // cache the authorization state
        repository.persistAuthState(AuthState(config))
        // get the authorization request we need the config for that
        val request = getAuthorizationRequest(config)
        // start the authorization
        startAuthorization(activity, request)
    }
}
