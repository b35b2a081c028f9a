/*
 * Supplies metric parameters from the shared app base info, which holds the version, the app id
 * and the service name.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier
import javax.inject.Inject
import javax.inject.Provider

class AppMetricModifier @Inject constructor(
    private val deviceInformation: Provider<DeviceInformation>,
) : MetricModifier {
    /**
     * The provider is asked only on first read, and the map is then cached for the life of this
     * instance.
     */
    override val parameters: Map<String, LogParameterValue> by lazy {
        deviceInformation.get().baseInfo()
    }
}
