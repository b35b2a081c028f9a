/*
 * Attaches the time of the last successful remote config fetch, in milliseconds, as a long
 * parameter to events, exceptions and traces.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject

class RemoteConfigModifier @Inject constructor(
    private val remoteConfig: RemoteConfig,
) : ExceptionModifier,
    EventModifier,
    TraceModifier {
    /**
     * The getter runs on each access, so each logged item carries the fetch time current at that
     * moment.
     */
    override val parameters: Map<String, LogParameterValue>
        get() = mapOf(
            "firebase.remote_config_last_fetch_time" to
                LogParameterValue.LongLiteral(remoteConfig.lastSuccessfulFetchTimeMillis()),
        )
}
