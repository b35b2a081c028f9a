/*
 * Supplies the current mobile network's carrier attributes as parameters that the observability
 * library attaches to events, exceptions and traces. Each read of parameters fetches the telephony
 * service again and builds a fresh three-entry map.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.content.Context
import android.telephony.TelephonyManager
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.modifier.EventModifier
import com.fenvevo.observabilitylib.core.modifier.ExceptionModifier
import com.fenvevo.observabilitylib.core.modifier.TraceModifier
import javax.inject.Inject

class NetworkModifier @Inject constructor(private val context: Context) :
    EventModifier,
    ExceptionModifier,
    TraceModifier {
    override val parameters: Map<String, LogParameterValue> get() {
        // The safe cast yields null when the service is absent, and every value then goes through
        // observabilityStringValueOrEmpty, so all three keys are always present.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The mcc key receives networkCountryIso, and the mnc key receives networkOperator's
        // combined MCC and MNC digits.
        return mapOf(
            "net.host.carrier.mcc" to telephonyManager?.networkCountryIso.observabilityStringValueOrEmpty(),
            "net.host.carrier.mnc" to telephonyManager?.networkOperator.observabilityStringValueOrEmpty(),
            "net.host.carrier.name" to telephonyManager?.networkOperatorName.observabilityStringValueOrEmpty(),
        )
    }
}
