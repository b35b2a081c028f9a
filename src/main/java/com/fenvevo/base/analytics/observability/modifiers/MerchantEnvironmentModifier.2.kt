package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue
import java.util.Locale

/**
 * Builds the environment and country attributes. The environment name gets its first letter
 * upper-cased with the root locale, so "live" becomes "Live" whatever the device language is.
 */
internal fun baseInfo(
    environmentHandler: EnvironmentHandler,
    userDetailsProvider: UserDetailsProvider,
): Map<String, LogParameterValue> {
    return mapOf(
        "env.environment" to LogParameterValue.StringLiteral(
            environmentHandler
                .getEnvironmentName()
                .replaceFirstChar { it.uppercase(Locale.ROOT) },
        ),
        "deployment.country" to userDetailsProvider.getBusinessCountryCode().observabilityStringValueOrEmpty(),
    )
}
