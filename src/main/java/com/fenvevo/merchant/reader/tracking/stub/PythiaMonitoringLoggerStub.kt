/*
 * Implements the monitoring logger as an injectable no-op. Setup and logging calls do nothing. The
 * properties report an empty server environment and disabled log sending. Both metric factories
 * return a new empty metric.
 */
package com.fenvevo.merchant.reader.tracking.stub

import com.fenvevo.base.analytics.monitoring.PythiaLogEvent
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.pythia.kit.Metric
import com.fenvevo.pythia.kit.Pythia

import java.util.UUID

import javax.inject.Inject

class PythiaMonitoringLoggerStub @Inject constructor() : PythiaMonitoringLogger {
    override val formattedServerEnvironment: String
        get() = ""
    /**
     * Always false, so this logger reports log sending as disabled.
     */
    override val isSendingLogsEnabled: Boolean
        get() = false

    override fun start() {
        // no-op
    }

    override fun init(environmentName: String, deviceUUID: UUID) {
        // no-op
    }

    override fun setEnvironment(environment: Pythia.Environment) {
        // no-op
    }

    override fun setMerchantCode(merchantCode: String?) {
        // no-op
    }

    override fun setServerEnvironment(environment: String) {
        // no-op
    }

    override fun logEvent(event: PythiaLogEvent) {
        // no-op
    }

    override fun logReaderEvent(event: PythiaLogEvent) {
        // no-op
    }

    /**
     * Ignores the name and labels and builds a new StubMetric on each call.
     */
    override fun createMetricWithLabels(name: String, labels: Map<String, String>): Metric {
        return StubMetric()
    }

    /**
     * Ignores both arguments, exactly as createMetricWithLabels does.
     */
    override fun createBooleanMetric(name: String, success: Boolean): Metric {
        return StubMetric()
    }

    /**
     * A metric with an empty name whose labels getter builds a new empty map on every read.
     */
    class StubMetric : Metric {
        override val name: String
            get() = ""
        override val labels: Map<String, String>
            get() = mutableMapOf()
    }
}
