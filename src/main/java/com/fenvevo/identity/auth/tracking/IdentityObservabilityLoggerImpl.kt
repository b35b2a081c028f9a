/*
 * Reports identity login, token-refresh and access-token-check outcomes to the observability
 * provider injected under IdentityObservability, mostly as a metric paired with an event that
 * shares its name and label map. Metrics carry only the label map, while events add error details
 * and switch to ERROR level whenever an error object is supplied, otherwise INFO. The failed-auth
 * and discovery-config helpers delegate to logLoginMobileSteps with fixed arguments, and
 * createErrorParameters turns a Throwable into domain and reason fields. No state is kept between
 * calls, so the methods may be called in any order.
 */
package com.fenvevo.identity.auth.tracking

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.util.LocaleUtils
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.auth.di.IdentityObservability
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric

import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

internal class IdentityObservabilityLoggerImpl @Inject constructor(
    @IdentityObservability
    private val observabilityProvider: ObservabilityProvider,
    private val localeUtils: LocaleUtils,
) : IdentityObservabilityLogger {

    override fun logLoginMobileSteps(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
        e: Throwable?,
    ) {
        Timber.d(
            "logLoginMobileSteps() called with: isAutoLogin = $isAutoLogin, step = $step, country = $country, isSuccess = $isSuccess, isNewAuthLogin = $isNewAuthLogin",
        )

        // A null country falls back to the country of localeUtils.currentLocale(); the step value
        // is written to failed_step even when isSuccess is true.
        val fields = createMobileLoginStepMetricLabels(
            isAutoLogin = isAutoLogin,
            step = step,
            country = country ?: localeUtils.currentLocale().country,
            isSuccess = isSuccess,
            isNewAuthLogin = isNewAuthLogin,
        )

        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = "mobile_login_steps",
                labels = fields,
            ),
        )

        // Error fields go only into the event, not the metric, and the event level becomes ERROR
        // from the mere presence of e, independent of isSuccess; with e null the event parameters
        // equal the metric labels.
        val errorParams = e?.let { createErrorParameters(it) }
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                name = "mobile_login_steps",
                parameters = fields + (errorParams ?: emptyMap()),
                level = e?.let { LogLevel.ERROR } ?: LogLevel.INFO,
            ),
        )
    }

    /**
     * Builds the six labels shared by the metric and the event; isNewAuthLogin picks
     * login_version, so true gives app_auth and false gives cube, and logger is always
     * observabilitykit.
     */
    private fun createMobileLoginStepMetricLabels(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
    ): Map<String, LogParameterValue> {
        return mapOf(
            "login_version" to LogParameterValue.StringLiteral(if (isNewAuthLogin) "app_auth" else "cube"),
            "failed_step" to LogParameterValue.StringLiteral(step),
            "auto_login" to LogParameterValue.BooleanLiteral(isAutoLogin),
            "country_code" to LogParameterValue.StringLiteral(country ?: Locale.getDefault().country),
            "success" to LogParameterValue.BooleanLiteral(isSuccess),
            "logger" to LogParameterValue.StringLiteral("observabilitykit"),
        )
    }

    /**
     * Only a metric is recorded here, with success as its sole label.
     */
    override fun logLoginResult(success: Boolean) {
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = "mobile_login",
                labels = mapOf(
                    "success" to LogParameterValue.BooleanLiteral(success),
                ),
            ),
        )
    }

    /**
     * Any unsuccessful refresh is labelled invalid_token whatever the throwable, and a success
     * carries an empty error_type; the event level follows whether e is present, not success.
     */
    override fun logTokenRefreshResult(success: Boolean, e: Throwable?) {
        val fields = mapOf(
            "success" to LogParameterValue.BooleanLiteral(success),
            "error_type" to if (success) {
                LogParameterValue.Empty
            } else {
                LogParameterValue.StringLiteral("invalid_token")
            },
        )
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = "mobile_identity_token_refresh",
                labels = fields,
            ),
        )
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                name = "mobile_identity_token_refresh",
                parameters = fields + (e?.let { createErrorParameters(it) } ?: emptyMap()),
                level = e?.let { LogLevel.ERROR } ?: LogLevel.INFO,
            ),
        )
    }

    /**
     * Unlike the Throwable overload, error_type here depends on the TokenError kind, and the
     * event's error_reason is the error's message rather than a cause.
     */
    override fun logTokenRefreshResult(success: Boolean, e: TokenError?) {
        // The when covers null and each TokenError case; n/a only reaches the labels when success
        // is false, e.g. success=false with e=null gives error_type n/a.
        val errorType = when (e) {
            null -> "n/a"
            TokenError.NetworkError -> "network"
            TokenError.UnrecoverableError -> "invalid_token"
            TokenError.GenericError -> "other"
        }

        val fields = mapOf(
            "success" to LogParameterValue.BooleanLiteral(success),
            "error_type" to if (success) {
                LogParameterValue.Empty
            } else {
                LogParameterValue.StringLiteral(errorType)
            },
        )
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = "mobile_identity_token_refresh",
                labels = fields,
            ),
        )
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                name = "mobile_identity_token_refresh",
                parameters = fields + mapOf(
                    "error_reason" to e?.message.observabilityStringValueOrEmpty(),
                ),
                level = if (e != null) LogLevel.ERROR else LogLevel.INFO,
            ),
        )
    }

    override fun logAccessTokenCheck(success: Boolean) {
        // The same map serves as both event parameters and metric labels, under one shared name.
        val parameters = hashMapOf(
            "success" to LogParameterValue.BooleanLiteral(success),
        )
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                name = "ACCESSTOKEN: Check is valid when coming to foreground",
                parameters = parameters,
                level = LogLevel.INFO,
            ),
        )
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = "ACCESSTOKEN: Check is valid when coming to foreground",
                labels = parameters,
            ),
        )
    }

    override fun logException(name: String, throwable: Throwable) {
        observabilityProvider.exceptionLogger.logExceptionSupport(LogException(name, throwable))
    }

    /**
     * Recorded as a failed app_auth login at the auth step, with the country taken from the
     * current locale.
     */
    override fun logFailedAuth(e: Throwable?) {
        Timber.d("logFailedAuth() called with: errorDomain = $e")
        logLoginMobileSteps(
            isAutoLogin = false,
            step = "auth",
            country = null,
            isSuccess = false,
            isNewAuthLogin = true,
            e = e,
        )
    }

    override fun logFailedGetDiscoveryConfig(e: Throwable?) {
        Timber.d("logFailedGetDiscoveryConfig() called with: errorDomain = $e")
        logLoginMobileSteps(
            isAutoLogin = false,
            step = "getDiscoveryConfig",
            country = null,
            isSuccess = false,
            isNewAuthLogin = true,
            e = e,
        )
    }

    /**
     * error_domain is the class's toString, e.g. class java.io.IOException, and error_reason is
     * the toString of the cause, not of e itself, so an exception without a cause passes null to
     * observabilityStringValueOrEmpty.
     */
    private fun createErrorParameters(e: Throwable?): Map<String, LogParameterValue> {
        return mapOf(
            "error_domain" to e?.javaClass?.toString().observabilityStringValueOrEmpty(),
            "error_reason" to e?.cause?.toString().observabilityStringValueOrEmpty(),
        )
    }
}
