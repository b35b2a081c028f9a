/*
 * Builds the app identity map that the app modifiers share.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.observabilitylib.core.LogParameterValue

/**
 * It returns a read-only map, so callers that need more keys combine it with plus instead of
 * changing it.
 */
internal fun DeviceInformation.baseInfo(): Map<String, LogParameterValue> =
    mapOf(
        ("sumup.app.version" to LogParameterValue.StringLiteral(appVersionName)),
        ("sumup.app.id" to LogParameterValue.StringLiteral(bundleIdentifier)),
        "service.name" to LogParameterValue.StringLiteral("merchant-app"),
    )
