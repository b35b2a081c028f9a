/*
 * Adds app identity parameters to events, exceptions and traces: the shared base info plus the
 * numeric build version.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject
import javax.inject.Provider

class AppModifier @Inject constructor(
    private val deviceInformation: Provider<DeviceInformation>,
) : EventModifier, ExceptionModifier, TraceModifier {
    override val parameters: Map<String, LogParameterValue> by lazy {
        // This is built once, lazily. If both maps held the same key, the build version entry on
        // the right would win, because map plus keeps the later value.
        deviceInformation.get().baseInfo() +
            mapOf("sumup.app.build_version" to LogParameterValue.IntLiteral(deviceInformation.get().appVersionCode))
    }
}
