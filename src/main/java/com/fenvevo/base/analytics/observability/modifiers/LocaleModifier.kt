/*
 * Tags events, exceptions and traces with the current locale as locale.id.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.common.util.LocaleUtils
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject

class LocaleModifier @Inject constructor(
    private val localeUtils: LocaleUtils,
) : EventModifier, ExceptionModifier, TraceModifier {
    /**
     * This is a getter, not lazy, so each read builds a new map and picks up any locale change.
     * The value is the Locale's toString form, for example en_US.
     */
    override val parameters: Map<String, LogParameterValue>
        get() =
            mapOf(
                "locale.id" to LogParameterValue.StringLiteral(localeUtils.currentLocale().toString()),
            )
}
