/*
 * Refreshes the access token shortly as it expires, but only while someone observes the refresh
 * flow. Observing the flow triggers a scheduling check that reads the stored expiration and
 * schedules one getToken call on the task scheduler. Each successful refresh emits the new token
 * and reschedules from the new expiration. A failed refresh is logged and not rescheduled.
 */
package com.fenvevo.identity.auth.token

import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.auth.helper.TaskScheduler
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import javax.inject.Inject
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onStart
import logging.debug

internal class AppRefreshTokenProvider @Inject constructor(
    private val tokenProvider: TokenProvider,
    private val taskScheduler: TaskScheduler,
    private val repository: AuthRepository,
    private val identityObservabilityLogger: IdentityObservabilityLogger
) : RefreshTokenProvider {

    /**
     * Only one pending refresh is kept; it is replaced whenever a new task is scheduled.
     */
    private var taskScheduled: ScheduledFuture<*>? = null

    /**
     * replay = 1 hands late subscribers the last refreshed token. DROP_OLDEST makes tryEmit always
     * succeed rather than fail on a full buffer.
     */
    private val refreshToken = MutableSharedFlow<String?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private fun startRefreshTokenIfNeeded() {
        val authState = repository.getLatestAuthState()

        // A missing expiration becomes 0, giving a negative value, so nothing is scheduled. For
        // example, expiry 1,000,000 with now 940,000 gives a 60,000 ms delay.
        val remainingTime = (authState.accessTokenExpirationTime ?: 0L) - System.currentTimeMillis()
        // An already expired token (remaining < 0) is not scheduled; zero remaining schedules an
        // immediate run.
        val canScheduleTask = hasSubscribers && remainingTime >= 0 && !hasScheduledTask

        if (canScheduleTask) {
            taskScheduled = taskScheduler.schedule(remainingTime) {
                tokenProvider.getToken(object : TokenProvider.TokenCallback {
                    override fun onError(error: TokenError?) {
                        debug("Error on auto-refresh token. Error: ${error?.message}")
                        identityObservabilityLogger.logTokenRefreshResult(success = false, throwable = error)
                    }

                    override fun onSuccess(accessToken: String?) {
                        debug("Token refreshed with success.")
                        identityObservabilityLogger.logTokenRefreshResult(success = true, throwable = null)
                        refreshToken.tryEmit(accessToken)
                        // Reschedules from the freshly persisted expiration. By this point the old
                        // task has run, so hasScheduledTask is false again.
                        startRefreshTokenIfNeeded()
                    }
                })
            }
        }
    }

    override fun observeTokenRefresh(): Flow<String?> {
        // Each new collector triggers a scheduling check; the hasScheduledTask guard keeps
        // multiple collectors from stacking tasks.
        return refreshToken.onStart {
            debug("Start observing auto token refresh.")
            startRefreshTokenIfNeeded()
        }
    }

    private val hasScheduledTask: Boolean
        get() = (taskScheduled?.getDelay(TimeUnit.MILLISECONDS) ?: 0L) > 0

    private val hasSubscribers: Boolean
        get() = refreshToken.subscriptionCount.value > 0
}
