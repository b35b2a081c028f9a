/*
 * Declares the contract for a Pythia-backed monitoring logger. It covers environment and merchant
 * setters, initialisation with an access token and a UUID merchant code, start, event logging and
 * metric factories.
 */
package com.fenvevo.base.analytics.monitoring

import com.fenvevo.pythia.kit.Metric
import com.fenvevo.pythia.kit.Pythia

import java.util.UUID

interface PythiaMonitoringLogger {

    val isSendingLogsEnabled: Boolean

    fun setEnvironment(pythiaEnvironment: Pythia.Environment)

    fun setMerchantCode(merchantCode: String)

    fun setServerEnvironment(serverEnvironment: String)

    fun getFormattedServerEnvironment(): String

    fun init(accessToken: String, merchantCode: UUID)

    fun start()

    fun logEvent(event: PythiaLogEvent)

    fun logReaderEvent(event: PythiaLogEvent)

    /**
     * Both metric factories return a nullable Metric, so callers must handle the case where no
     * metric is produced.
     */
    fun createMetricWithLabels(name: String, labels: Map<String?, String?>?): Metric?

    fun createBooleanMetric(name: String, success: Boolean): Metric?
}
