/*
 * Turns AppAuth's callback-based discovery fetch into a suspend function. The URL is parsed,
 * fetchFromIssuer is started, and the coroutine waits until the callback resumes it. A non-null
 * configuration resumes it normally. Otherwise, the exception is mapped by AuthErrorHelper into a
 * login-flow error, and the failure is also reported to IdentityObservabilityLogger.
 */
package com.fenvevo.identity.auth.data.network

import android.net.Uri
import com.fenvevo.identity.auth.helper.AuthErrorHelper
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.AuthorizationServiceConfiguration.fetchFromIssuer

/**
 * Convenience class, that provides helper methods for fetching the
 * AppAuth [AuthorizationServiceConfiguration] from a remote OAuth2 server.
 *
 */
open class ConfigurationClient @Inject constructor(
    private val authErrorHelper: AuthErrorHelper,
    private val identityObservabilityLogger: IdentityObservabilityLogger,
) {
    /**
     * @suppress
     */
    internal open suspend fun fetchConfiguration(authServiceUrl: String): AuthorizationServiceConfiguration =
        suspendCoroutine { continuation ->
            fetchFromIssuer(
                Uri.parse(authServiceUrl),
                { config: AuthorizationServiceConfiguration?, ex: AuthorizationException? ->
                    if (config != null) {
                        // A non-null configuration is treated as success, whatever the exception
                        // argument holds.
                        continuation.resume(config)
                    } else {
                        // A null configuration counts as failure, and the possibly null
                        // AuthorizationException is passed as-is to the error helper for mapping.
                        continuation.resumeWithException(authErrorHelper.getLoginFlowErrorFromException(ex))
                        // The failure is logged within the same callback, after the continuation
                        // has already been resumed with the error.
                        identityObservabilityLogger.logFailedGetDiscoveryConfig(ex)
                    }
                },
            )
        }
}
