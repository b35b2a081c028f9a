/*
 * Marks every exception report with a true is_exception flag, using a one-entry parameter map that
 * is built once on first read.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import javax.inject.Inject

class AppExceptionModifier @Inject constructor() :
    ExceptionModifier {
    override val parameters: Map<String, LogParameterValue> by lazy {
        mapOf("is_exception" to LogParameterValue.BooleanLiteral(true))
    }
}
