/*
 * Adds environment and merchant context to exceptions, events and traces.
 * EnvironmentHandler.baseInfo builds a mutable map of environment name and business country. The
 * metric modifier uses that map as it is, and this modifier adds the merchant code to it. Both
 * modifiers read their providers on each access, so the values follow the current user and
 * environment.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject
import java.util.Locale
import javax.inject.Provider

class MerchantEnvironmentModifier @Inject constructor(
    private val userDetailsProvider: Provider<UserDetailsProvider>,
    private val environmentHandler: Provider<EnvironmentHandler>,
) : ExceptionModifier, EventModifier, TraceModifier {
    /**
     * Each read calls userDetailsProvider.get() twice, once for the base map and once for the
     * merchant code.
     */
    override val parameters: Map<String, LogParameterValue>
        get() =
            environmentHandler
                .get()
                .baseInfo(userDetailsProvider.get())
                .also {
                    it["merchant.code"] =
                        userDetailsProvider.get().merchantCode.observabilityStringValueOrEmpty()
                }
}

internal fun EnvironmentHandler.baseInfo(
    userDetailsProvider: UserDetailsProvider,
): MutableMap<String, LogParameterValue> {
    // The first character of the environment name is uppercased with the root locale, so "staging"
    // becomes "Staging" whatever the device language is.
    return mutableMapOf(
        "env.environment" to LogParameterValue.StringLiteral(
            this
                .getEnvironmentName()
                .replaceFirstChar { it.uppercase(Locale.ROOT) },
        ),
        "deployment.country" to userDetailsProvider.getBusinessCountryCode().observabilityStringValueOrEmpty(),
    )
}
