/*
 * Builds the mutable device map that the device modifiers share: OS name, phone or tablet type,
 * and OS major version.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.R
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue

/**
 * systemName must not be null, or the !! throws. A systemVersion of "14.1.2" becomes "14", and a
 * version with no dots stays whole.
 */
internal fun DeviceInformation.baseInfo(context: Context): MutableMap<String, LogParameterValue> =
    mutableMapOf(
        "device.os.name" to LogParameterValue.StringLiteral(systemName!!.lowercase()),
        "device.type" to
            LogParameterValue.StringLiteral(if (context.resources.getBoolean(R.bool.isTablet)) "tablet" else "phone"),
        "device.os.version" to systemVersion.split(".").first().observabilityStringValueOrEmpty(),
    )
