/*
 * Flattens the parameters of every injected Modifier into one OpenTelemetry Attributes set, which
 * OtelHttpCustomAttributesExtractor attaches when a span starts. Each value is stored under its
 * key, typed by its literal class, and the key is_exception is dropped.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.observabilitylib.core.LogParameterValue.BooleanLiteral
import com.fenvevo.observabilitylib.core.LogParameterValue.DoubleLiteral
import com.fenvevo.observabilitylib.core.LogParameterValue.FloatLiteral
import com.fenvevo.observabilitylib.core.LogParameterValue.IntLiteral
import com.fenvevo.observabilitylib.core.LogParameterValue.LongLiteral
import com.fenvevo.observabilitylib.core.modifier.Modifier
import io.opentelemetry.api.common.Attributes
import javax.inject.Inject

class OtelNetworkAttributesMapperImpl @Inject constructor(
    private val modifiers: Set<@JvmSuppressWildcards Modifier>,
) : OtelNetworkAttributesMapper {

    /**
     * Int and Float literals are widened to Long and Double because AttributesBuilder has long and
     * double overloads, e.g. an IntLiteral 3 is stored as 3L.
     */
    private val BooleanLiteral.typeBoolean
        get() = value
    private val IntLiteral.typeLong
        get() = value.toLong()

    private val LongLiteral.typeLong
        get() = value
    private val FloatLiteral.typeDouble
        get() = value.toDouble()
    private val DoubleLiteral.typeDouble
        get() = value

    private val excludedAttributes by lazy {
        listOf("is_exception")
    }

    // Known literal types are put with their typed value, any other value with its raw value
    override fun fromModifiersToAttributes(): Attributes {
        val builder = Attributes.builder()
        // A key repeated across modifiers keeps the value from whichever modifier the set yields
        // later; with no modifiers the result is an empty Attributes.
        modifiers.forEach { modifier ->
            modifier.parameters
                .filterKeys { it !in excludedAttributes }
                .forEach { (key, value) ->
                    when (value) {
                        is BooleanLiteral -> builder.put(key, value.typeBoolean)
                        is IntLiteral -> builder.put(key, value.typeLong)
                        is LongLiteral -> builder.put(key, value.typeLong)
                        is FloatLiteral -> builder.put(key, value.typeDouble)
                        is DoubleLiteral -> builder.put(key, value.typeDouble)
                        else -> builder.put(key, value.rawValue)
                    }
                }
        }
        return builder.build()
    }
}
