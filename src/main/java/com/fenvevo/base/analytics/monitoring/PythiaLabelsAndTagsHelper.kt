/*
 * Builds the string tag and label maps used for Pythia monitoring: error tags from an optional
 * throwable, and labels describing one mobile login step. Each call returns a new HashMap.
 */
package com.fenvevo.base.analytics.monitoring

import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

open class PythiaLabelsAndTagsHelper @Inject constructor() {
    fun createErrorTags(errorDomain: Throwable? = null): Map<String, String> {
        return HashMap<String, String>().apply {
            // Class.toString() yields text such as "class java.io.IOException", with the "class "
            // prefix included.
            put("error_domain", errorDomain?.javaClass?.toString() ?: "n/a")
            // This reads the cause, not the throwable itself, so a throwable without a cause still
            // gets "n/a" here.
            put("error_reason", errorDomain?.cause?.toString() ?: "n/a")
        }
    }

    fun createMobileLoginStepMetricLabels(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
    ): Map<String, String> {
        return HashMap<String, String>().apply {
            put("login_version", if (isNewAuthLogin) "app_auth" else "cube")
            put("failed_step", step)
            put("auto_login", if (isAutoLogin) "true" else "false")
            // When no country is passed, this falls back to the country of the JVM's default
            // locale.
            put("country_code", country ?: Locale.getDefault().country)
            put("success", if (isSuccess) "true" else "false")
        }
    }
}
