/*
 * Forwards observability-library records to Pythia. Metrics become an INFO log carrying one
 * counter metric, exceptions become ERROR logs, and events keep their mapped level. Every path
 * converts the record's parameters to string tags via createPythiaParameters, which renames keys
 * through PythiaExporterLogMapper and adds the context's log domain. Every path then goes through
 * logPythia, the only method that calls Pythia.
 */
package com.fenvevo.base.analytics.observability.exporters

import com.fenvevo.observabilitylib.core.ExportContext
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.core.exporter.EventExporter
import com.fenvevo.observabilitylib.core.exporter.ExceptionExporter
import com.fenvevo.observabilitylib.core.exporter.MetricExporter
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import com.fenvevo.pythia.kit.CounterMetric
import com.fenvevo.pythia.kit.LogLevel
import com.fenvevo.pythia.kit.Metric
import com.fenvevo.pythia.kit.Pythia

import java.util.HashMap

import javax.inject.Inject

import com.fenvevo.observabilitylib.tracking.event.LogLevel as ObservabilityLogLevel

class PythiaExporter @Inject constructor(
    private val pythia: Pythia,
    private val pythiaExporterLogMapper: PythiaExporterLogMapper,
) : MetricExporter,
    ExceptionExporter,
    EventExporter {

    override suspend fun export(logMetric: LogMetric, exportContext: ExportContext) {
        logPythia(
            (LogLevel.INFO),
            logMetric.name,
            counterMetrics = logMetric.createPythiaMetrics(exportContext),
        )
    }

    /**
     * Wraps the metric as a single CounterMetric named after it, labelled with the converted
     * parameters. Because export passes these only as counter metrics, the log's tags stay an
     * empty map.
     */
    private fun LogMetric.createPythiaMetrics(exportContext: ExportContext) = listOf(
        CounterMetric(
            name,
            exportContext.createPythiaParameters(this.parameters),
        ),
    )

    override suspend fun export(logException: LogException, exportContext: ExportContext) {
        // This prefers the explicit name over the error's message. If both are null, nothing is
        // logged.
        val message = logException.name ?: logException.error.message
        message?.let {
            logPythia(
                LogLevel.ERROR,
                message,
                exportContext.createPythiaParameters(logException.parameters),
            )
        }
    }

    override suspend fun export(logEvent: LogEvent, exportContext: ExportContext) {
        logPythia(
            logEvent.level.mapToPythia(),
            logEvent.name,
            exportContext.createPythiaParameters(logEvent.parameters),
        )
    }

    private fun logPythia(
        logLevel: LogLevel,
        message: String,
        tags: Map<String, String> = HashMap(),
        counterMetrics: List<Metric> = emptyList(),
    ) {
        // Every call passes an empty map in the slot before tags.
        pythia.log(logLevel, message, hashMapOf(), tags, counterMetrics)
    }

    private fun ExportContext.createPythiaParameters(parameters: Map<String, LogParameterValue>): Map<String, String> {
        val logTags = mutableMapOf<String, String>()
        // Each parameter is flattened to its rawValue string before key mapping.
        parameters.forEach {
            logTags[it.key] = it.value.rawValue
        }
        return pythiaExporterLogMapper
            .mapParams(logTags.toMap())
            .toMutableMap()
            .apply {
                // This is added after key mapping, so it overwrites any parameter that was already
                // named log_domain.
                put(LOG_DOMAIN_KEY, this@createPythiaParameters.logDomain)
            }
    }

    /**
     * The when has no else branch, so it must cover every library log level; adding a level there
     * stops this from compiling until it is mapped.
     */
    private fun ObservabilityLogLevel.mapToPythia(): LogLevel = when (this) {
        ObservabilityLogLevel.INFO -> LogLevel.INFO
        ObservabilityLogLevel.ERROR -> LogLevel.ERROR
    }

    companion object {
        private const val LOG_DOMAIN_KEY = "log_domain"
    }
}
