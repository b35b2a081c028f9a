/*
 * Traces a user's login or sign-up as one root span with child spans for individual auth steps,
 * all created through the injected observability tracer. Each span is activated on the
 * NetworkTracingSpanController when started and deactivated when ended, after a status_code
 * parameter is attached. The singleton keeps the current root span and a step-keyed map of open
 * step spans between calls, so a root span should be started before its steps for them to get it
 * as parent. The Flow methods wrap the lower-level start and finish calls in matching pairs.
 */
package com.fenvevo.identity.auth.tracking

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.identity.auth.di.IdentityObservability
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.trace.Span

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
public class LoginTracerImpl @Inject constructor(
    @IdentityObservability private val observabilityProvider: ObservabilityProvider,
    private val networkTracingSpanController: NetworkTracingSpanController,
) : LoginTracer {
    // We expect multiple authentication step spans to be started during the course
    // of a single user authentication/sign up.
    private var authSpan: Span? = null
    /**
     * Holds at most one open span per AuthStep; starting the same step again replaces its entry.
     */
    private var authStepSpans = mutableMapOf<AuthStep, Span>()

    override fun authenticationStarted(authType: AuthType) {
        val span = observabilityProvider.tracer.createSpan("auth.${authType.typeName}")
        span.start()
        networkTracingSpanController.activate(span)
        this.authSpan = span
    }

    override fun authenticationFinished(authResult: AuthResult) {
        // Only a CANCELLED result closes step spans still open; for SUCCESS or ERROR, leftover
        // step spans stay in the map and only the root span is ended.
        if (authResult == AuthResult.CANCELLED) {
            val iterator = authStepSpans.iterator()
            while (iterator.hasNext()) {
                endWithResult(iterator.next().value, authResult)
                iterator.remove()
            }
        }
        this.authSpan?.let {
            endWithResult(it, authResult)
        }
        this.authSpan = null
    }

    override fun authenticationStepStarted(authStep: AuthStep) {
        // authSpan is passed as parent as it stands, so a step started with no root span gets null
        // as parent.
        val span = observabilityProvider.tracer.createSpan(
            authStep.stepName,
            authSpan,
        )
        span.start()
        networkTracingSpanController.activate(span)
        authStepSpans[authStep] = span
    }

    override fun authenticationStepFinished(
        authStep: AuthStep,
        authResult: AuthResult,
    ) {
        // Finishing a step that has no open span does nothing.
        authStepSpans[authStep]?.let {
            endWithResult(it, authResult)
            authStepSpans.remove(authStep)
        }
    }

    override fun authenticationFlowStarted(isSignUp: Boolean, isSso: Boolean) {
        authenticationStarted(
            if (isSignUp) {
                AuthType.SIGN_UP
            } else {
                AuthType.LOGIN
            }
        )
        // Sign-up gets no step span; a login opens an SSO or CUBE step.
        if (!isSignUp) {
            authenticationStepStarted(
                if (isSso) {
                    AuthStep.SSO
                } else {
                    AuthStep.CUBE
                },
            )
        }
    }

    override fun authenticationFlowFinished(
        isSignUp: Boolean,
        isSso: Boolean,
        exception: Throwable?,
        isNewAuth: Boolean,
    ) {
        val result = if (exception == null) {
            AuthResult.SUCCESS
        } else {
            AuthResult.ERROR
        }

        // With new auth, an SSO flow closes the CUBE step and then the SSO step span
        // started in authenticationFlowStarted.
        if (!isSignUp) {
            // For example, isSso false ends CUBE, and isSso true without new auth ends SSO.
            authenticationStepFinished(
                if (isSso && !isNewAuth) {
                    AuthStep.SSO
                } else {
                    AuthStep.CUBE
                },
                authResult = result,
            )
            if (isSso && isNewAuth) {
                authenticationStepFinished(AuthStep.SSO, authResult = result)
            }
        }
        authenticationFinished(result)
    }

    private fun endWithResult(
        span: Span,
        result: AuthResult,
    ) {
        span.parameters += mapOf(
            "status_code" to LogParameterValue.IntLiteral(result.statusCode),
        )
        span.end()
        networkTracingSpanController.deactivate(span)
    }
}
