/*
 * Supplies device parameters for metrics, using the base info overload that takes a Context, not
 * the app one with no arguments.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.MetricModifier
import javax.inject.Inject
import javax.inject.Provider

class DeviceMetricModifier @Inject constructor(
    private val deviceInformation: Provider<DeviceInformation>,
    private val context: Context,
) : MetricModifier {
    override val parameters: Map<String, LogParameterValue> by lazy {
        // This is computed once on first read, so the OS version and device type stay as they were
        // at that moment.
        deviceInformation.get().baseInfo(context)
    }
}
