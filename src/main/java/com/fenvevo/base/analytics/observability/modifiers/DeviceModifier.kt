/*
 * Attaches device details to events, exceptions and traces. It extends the mutable device base map
 * with id, model, manufacturer and CPU architecture entries, and caches the result on first read.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject
import javax.inject.Provider

class DeviceModifier @Inject constructor(
    private val deviceInformation: Provider<DeviceInformation>,
    private val context: Context,
) : EventModifier, ExceptionModifier, TraceModifier {
    /**
     * The declared type is a read-only Map, but the value is the MutableMap returned by
     * baseInfo(context), which is filled in place before it is returned.
     */
    override val parameters: Map<String, LogParameterValue> by
        lazy {
            deviceInformation
                .get()
                .baseInfo(context)
                .also {
                    // Each entry asks the provider again, and a key written here would overwrite
                    // the same key from the base map.
                    it["device.id"] = LogParameterValue.StringLiteral(deviceInformation.get().deviceId)
                    it["device.model.identifier"] = LogParameterValue.StringLiteral(deviceInformation.get().deviceModel)
                    it["device.manufacturer"] = LogParameterValue.StringLiteral(deviceInformation.get().deviceManufacturer)
                    // Only preferredAbi goes through observabilityStringValueOrEmpty; the other
                    // entries are wrapped directly as string literals.
                    it["device.cpu_architecture"] = deviceInformation.get().preferredAbi.observabilityStringValueOrEmpty()
                }
        }
}
