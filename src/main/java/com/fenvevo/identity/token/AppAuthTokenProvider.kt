/*
 * Hands out access tokens asynchronously for other modules. getToken starts a coroutine and takes
 * a mutex so that requests run one at a time. It then reads the latest AuthState from the
 * repository and gets a fresh token through suspendRefreshTokenFor. The result goes to the
 * callback, and a failure may also trigger the invalid-token handler. On success the same
 * AuthState object is persisted, since AppAuth updates it in place when it refreshes. Monitoring
 * is logged only after the lock is released.
 */
package com.fenvevo.identity.token

import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.di.IdentityModuleInjectionManager
import com.fenvevo.identity.helper.AuthErrorHelper
import com.fenvevo.identity.helper.MonitoringHelper

import common.util.logging.Log

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeoutException

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService

/**
 * Provide authentication token for other modules.
 * It reuses the latest `AppAuth` state and asks it for fresh tokens on every request.
 *
 * @see [TokenProvider] for the interface contract.
 */
class AppAuthTokenProvider @Inject constructor(
    private val authorizationService: AuthorizationService,
    private val repository: AuthRepository,
    private val monitoringHelper: MonitoringHelper,
    private val authErrorHelper: AuthErrorHelper
) : TokenProvider {

    /**
     * Each getToken call runs in its own coroutine here, so callbacks are invoked on IO dispatcher
     * threads.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * The lock is held from reading the state until the callback returns, which stops two requests
     * from refreshing the same state at once. Every exit path must unlock it, so each branch
     * releases it in a finally block.
     */
    private val mutex = Mutex()

    override fun getToken(callback: TokenProvider.TokenCallback) {
        Log.debug("getToken() called with: callback = $callback, this=$this")
        coroutineScope.launch {
            Log.debug("Locking lock")
            mutex.lock()
            // If reading the state fails, the caller gets a converted error, nothing is refreshed
            // and no monitoring event is logged.
            val latestAuthState = runCatching { repository.getLatestAuthState() }.getOrElse {
                Log.error("Reading auth state failed, ex = $it")
                try {
                    callback.onError(authErrorHelper.getTokenErrorFromException(Exception(it)))
                } finally {
                    mutex.unlock()
                }
                return@launch
            }
            // The old token is captured before the refresh, because AppAuth overwrites it on this
            // same object. The comparison below relies on that.
            val accessTokenOld = latestAuthState.accessToken
            val result = suspendRefreshTokenFor(
                latestAuthState,
                refreshTokenCallTimeout = REFRESH_TOKEN_CALL_TIMEOUT
            )
            if (result.isFailure) {
                // The failure is wrapped in a new Exception. As a result, logTokenRefreshResult
                // records error_domain "class java.lang.Exception" and puts the original failure
                // in error_reason.
                val ex = Exception(result.exceptionOrNull())
                Log.error("Negotiation for fresh tokens failed, ex = $ex")
                try {
                    val tokenError = authErrorHelper.getTokenErrorFromException(ex)
                    callback.onError(tokenError)
                    // The callback is told about the error before the handler runs.
                    if (tokenError is TokenError.UnrecoverableError) {
                        Log.warn("Unrecoverable token error, calling handler")
                        IdentityModuleInjectionManager.getInstance()
                            .invalidTokenHandler.onInvalidToken()
                    }
                } finally {
                    Log.debug("Unlocking lock")
                    // Released before logging so the monitoring call does not hold up waiting
                    // requests, and also when the callback or handler throws.
                    mutex.unlock()
                }
                monitoringHelper.logTokenRefreshResult(success = false, ex)
            } else {
                Log.debug("Negotiation for fresh tokens succeeded")
                val accessToken = result.getOrNull()
                try {
                    // The state is persisted before the caller is notified. If persisting throws,
                    // the callback is skipped and the lock is still released.
                    repository.persistAuthState(latestAuthState)
                    callback.onSuccess(accessToken)
                } finally {
                    Log.debug("Unlocking lock")
                    mutex.unlock()
                }
                // A success is logged only when the token string changed. A still-valid token
                // returned unchanged logs nothing, while a null old token followed by a new one
                // does log.
                if (accessTokenOld != accessToken) {
                    Log.debug("Token has changed")
                    monitoringHelper.logTokenRefreshResult(success = true)
                }
            }
        }
    }
    /**
     * Wraps the callback-based AppAuth refresh in a suspending call. It returns the access token,
     * or a failure carrying the AppAuth exception, a thrown error or a timeout.
     */
    private suspend fun suspendRefreshTokenFor(
        authState: AuthState,
        refreshTokenCallTimeout: Long,
    ): Result<String?> {
        // Bounds the wait for the AppAuth callback; if it never comes the result is a timeout
        // failure.
        return withTimeoutOrNull(refreshTokenCallTimeout) {
            suspendCancellableCoroutine<Result<String?>> { continuation ->
                // A failure thrown here is passed on as the result.
                runCatching {
                    authState.performActionWithFreshTokens(
                        authorizationService,
                        object : AuthState.AuthStateAction {
                            override fun execute(
                                accessToken: String?,
                                idToken: String?,
                                ex: AuthorizationException?
                            ) {
                                Log.debug("Token refresh finished")
                                if (ex != null) {
                                    Log.debug("Failure when refreshing token")
                                    continuation.resume(Result.failure(ex))
                                } else {
                                    Log.debug("Success when refreshing token")
                                    continuation.resume(Result.success(accessToken))
                                }
                            }
                        },
                    )
                }.onFailure {
                    // The continuation is resumed only if it is still active, because the AppAuth
                    // callback or the timeout may already have ended it.
                    if (continuation.isActive) continuation.resume(Result.failure(it))
                }
            }
        } ?: Result.failure(TimeoutException("Token refresh timed out"))
    }
    companion object {
        /**
         * The value is 2 × 60 × 1000 = 120000 milliseconds, which is the unit withTimeoutOrNull
         * expects, so two minutes.
         */
        const val REFRESH_TOKEN_CALL_TIMEOUT: Long = 2 * 60 * 1000
    }
}
