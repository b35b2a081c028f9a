/*
 * Reports identity login failures and token-refresh outcomes to the Pythia monitoring logger. Each
 * method does the same three steps: it builds a map of string tags, turns it into one metric with
 * createMetricWithTags, and sends that metric inside a single INFO-level PythiaLogEvent. Both
 * login-step methods use the "mobile_login_steps" metric name and differ only in their step tag.
 * The token-refresh method builds its tags by hand.
 */
package com.fenvevo.identity.helper

import com.fenvevo.base.analytics.monitoring.LogType
import com.fenvevo.base.analytics.monitoring.PythiaLogEvent
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.base.analytics.monitoring.PythiaTagsHelper

import java.util.HashMap

import javax.inject.Inject

import s.h.j

class PythiaMonitoringHelper @Inject constructor(
    private val pythiaLogger: PythiaMonitoringLogger,
    private val pythiaTagsHelper: PythiaTagsHelper,
) : MonitoringHelper {
    override fun logFailedAuth(e: Throwable?) {
        // Every tag argument is fixed except the throwable, so each failed-auth event looks the
        // same apart from the error.
        val tags = pythiaTagsHelper.createMobileLoginStepTags(
            manual = false,
            step = "auth",
            responseStatus = null,
            shouldRetry = false,
            authError = true,
            throwable = e,
        )
        val metric =
            pythiaLogger.createMetricWithTags("mobile_login_steps", tags)
        pythiaLogger.logEvent(
            PythiaLogEvent(
                logType = LogType.INFO,
                message = "Mobile Login Steps",
                j.e,
                metrics = arrayOf(metric),
            ),
        )
    }

    override fun logFailedGetDiscoveryConfig(e: Throwable?) {
        // This matches logFailedAuth except for the step tag.
        val tags = pythiaTagsHelper.createMobileLoginStepTags(
            manual = false,
            step = "getDiscoveryConfig",
            responseStatus = null,
            shouldRetry = false,
            authError = true,
            throwable = e,
        )
        val metric =
            pythiaLogger.createMetricWithTags("mobile_login_steps", tags)
        pythiaLogger.logEvent(
            PythiaLogEvent(
                logType = LogType.INFO,
                message = "Mobile Login Steps",
                j.e,
                metrics = arrayOf(metric),
            ),
        )
    }

    override fun logTokenRefreshResult(success: Boolean, e: Throwable?) {
        // All four tags are always present. With success = true and e = null, every tag except
        // success is "n/a".
        val tags = HashMap<String, String>().apply {
            put("success", if (success) "true" else "false")
            put(PYTHIA_LOG_ERROR_TYPE, if (success) "n/a" else PYTHIA_LOG_INVALID_TOKEN)
            // Class.toString adds a "class " prefix, so a TimeoutException becomes "class
            // java.util.concurrent.TimeoutException".
            put(
                "error_domain",
                e?.javaClass?.toString() ?: "n/a",
            )
            // Only the cause is recorded, not e itself. An exception with no cause gives "n/a"
            // even on failure.
            put(
                "error_reason",
                e?.cause?.toString() ?: "n/a",
            )
        }
        val metric =
            pythiaLogger.createMetricWithTags(PYTHIA_NAME_MOBILE_IDENTITY_TOKEN_REFRESH, tags)
        pythiaLogger.logEvent(
            PythiaLogEvent(
                logType = LogType.INFO,
                message = PYTHIA_MESSAGE_MOBILE_IDENTITY_TOKEN_REFRESH,
                j.e,
                metrics = arrayOf(metric),
            ),
        )
    }

    companion object {
        const val PYTHIA_LOG_ERROR_TYPE = "error_type"
        const val PYTHIA_LOG_INVALID_TOKEN = "invalid_token"
        const val PYTHIA_NAME_MOBILE_IDENTITY_TOKEN_REFRESH =
            "mobile_identity_token_refresh"
        const val PYTHIA_MESSAGE_MOBILE_IDENTITY_TOKEN_REFRESH =
            "Mobile Identity Token Refresh"
    }
}
