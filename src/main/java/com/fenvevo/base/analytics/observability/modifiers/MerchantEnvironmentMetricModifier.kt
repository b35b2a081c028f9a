/*
 * Supplies the environment name and business country as metric parameters, without the merchant
 * code that the non-metric modifier adds.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier
import javax.inject.Inject
import javax.inject.Provider

class MerchantEnvironmentMetricModifier @Inject constructor(
    private val userDetailsProvider: Provider<UserDetailsProvider>,
    private val environmentHandler: Provider<EnvironmentHandler>,
) : MetricModifier {

    /**
     * It is recomputed on every read from new provider lookups, so changes to the environment or
     * the user show up at once.
     */
    override val parameters: Map<String, LogParameterValue>
        get() = environmentHandler.get().baseInfo(userDetailsProvider.get())
}
