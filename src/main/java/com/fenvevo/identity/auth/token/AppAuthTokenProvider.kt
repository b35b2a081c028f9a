/*
 * Fetches access tokens for callers through AppAuth, one refresh at a time. Each getToken call
 * launches an IO coroutine that takes a shared mutex, reads the latest auth state, and asks
 * AppAuth for fresh tokens. That call is bridged into a suspending call with a two-minute timeout.
 * On success the state is persisted and the callback receives the token. On failure the error is
 * mapped and reported, and unrecoverable errors also notify the invalid-token handler.
 * getAuthState and updateAuthState are open hooks that subclasses can override.
 */
package com.fenvevo.identity.auth.token

import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.auth.di.IdentityModuleInjectionManager
import com.fenvevo.identity.auth.helper.AuthErrorHelper
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.debug
import logging.error
import logging.info
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService

internal open class AppAuthTokenProvider @Inject constructor(
    private val authorizationService: AuthorizationService,
    private val repository: AuthRepository,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
    private val authErrorHelper: AuthErrorHelper,
    coroutinesDispatcherProvider: CoroutinesDispatcherProvider
) : TokenProvider {

    /**
     * Each getToken call runs as its own coroutine here, independent of the caller's coroutine or
     * lifecycle.
     */
    private val coroutineScope = CoroutineScope(coroutinesDispatcherProvider.io)

    /**
     * Serializes read, refresh and persist, so concurrent requests do not refresh with the same
     * stored refresh token. Every exit path below must unlock it, or all later getToken calls wait
     * forever.
     */
    private val mutex = Mutex()

    override fun getToken(callback: TokenProvider.TokenCallback) {
        info("getToken() called with: callback = $callback, this=$this")
        coroutineScope.launch {
            info("Locking lock")
            // The lock is taken before reading, so a queued request sees the state the previous
            // holder persisted rather than a stale copy.
            mutex.lock()
            val authState = runCatching { getAuthState() }.getOrElse {
                error("Reading auth state failed, ex = $it")
                // The unlock sits in finally so the lock is still released if the caller's onError
                // throws.
                try {
                    callback.onError(authErrorHelper.getTokenErrorFromException(Exception(it)))
                } finally {
                    mutex.unlock()
                }
                return@launch
            }
            // Kept to compare with the resulting token and decide whether a change is logged.
            val currentToken = authState.accessToken
            // If the callback never fires, this fails after two minutes and the caller is told
            // through the failure path below.
            val tokenResult = withTimeoutOrNull(REFRESH_TOKEN_CALL_TIMEOUT) {
                // Bridges AppAuth's callback into a suspending call that resumes exactly once with
                // a Result.
                suspendCancellableCoroutine<Result<String?>> { continuation ->
                    // A failure thrown here is passed on as the result.
                    runCatching {
                        authState.performActionWithFreshTokens(
                            authorizationService,
                            AuthState.AuthStateAction { accessToken, _, ex ->
                                info("Token refresh finished")
                                if (ex != null) {
                                    debug("Failure when refreshing token")
                                    continuation.resume(Result.failure(ex))
                                } else {
                                    info("Success when refreshing token")
                                    continuation.resume(Result.success(accessToken))
                                }
                            }
                        )
                    }.onFailure {
                        // The isActive check avoids resuming twice, for example when the action
                        // callback already resumed before the exception, or when the timeout
                        // cancelled the wait.
                        if (continuation.isActive) continuation.resume(Result.failure(it))
                    }
                }
            } ?: Result.failure(TimeoutException("Token refresh timed out"))
            val token = tokenResult.getOrElse {
                // Wrapping gives the error helper an Exception whatever Throwable failed,
                // including the TimeoutException from the timeout branch.
                val exception = Exception(it)
                error("Negotiation for fresh tokens failed, ex = $exception")
                try {
                    val error = authErrorHelper.getTokenErrorFromException(exception)
                    callback.onError(error)
                    // The caller is told first; only errors the helper classifies as unrecoverable
                    // also notify the module-wide invalid-token handler.
                    if (error is TokenError.UnrecoverableError) {
                        debug("Unrecoverable token error, calling handler")
                        IdentityModuleInjectionManager.getInstance().invalidTokenHandler.onInvalidToken()
                    }
                } finally {
                    info("Unlocking lock")
                    mutex.unlock()
                }
                // Logged after unlocking, so observability work does not hold up queued requests.
                identityObservabilityLogger.logTokenRefreshResult(success = false, throwable = exception)
                return@launch
            }
            info("Negotiation for fresh tokens succeeded")
            try {
                // Persisting before onSuccess means the next lock holder reads the refreshed
                // state. If persisting throws, the lock is still released but onSuccess is not
                // called.
                updateAuthState(authState = authState)
                callback.onSuccess(token)
            } finally {
                info("Unlocking lock")
                mutex.unlock()
            }
            // Success is logged only on a real change. When AppAuth returns the same cached token,
            // for example "abc" before and after, nothing is logged.
            if (currentToken != token) {
                info("Token has changed")
                identityObservabilityLogger.logTokenRefreshResult(success = true, throwable = null)
            }
        }
    }

    /**
     * Open so a subclass can adjust the state, as the forced-refresh variant does by flagging it.
     */
    open fun getAuthState(): AuthState = repository.getLatestAuthState()

    /**
     * Called only on the success path, while the lock is still held.
     */
    open fun updateAuthState(authState: AuthState) {
        repository.persistAuthState(authState)
    }

    companion object {
        /**
         * Timeout in milliseconds for the token refresh call made while holding the lock.
         */
        const val REFRESH_TOKEN_CALL_TIMEOUT = 120_000L
    }
}
