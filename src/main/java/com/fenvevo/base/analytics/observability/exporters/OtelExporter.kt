/*
 * Registers as a metric, exception and event exporter for the observability library and holds an
 * optional OpenTelemetry SDK. Each of its export overrides returns without using its record or
 * context.
 */
package com.fenvevo.base.analytics.observability.exporters

import com.fenvevo.observabilitylib.core.ExportContext
import com.fenvevo.observabilitylib.core.exporter.EventExporter
import com.fenvevo.observabilitylib.core.exporter.ExceptionExporter
import com.fenvevo.observabilitylib.core.exporter.MetricExporter
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric

import io.opentelemetry.sdk.OpenTelemetrySdk

import javax.inject.Inject

/**
 * The SDK is nullable, like the one ObservabilityWrapperImpl takes, so this class can be
 * constructed without one.
 */
class OtelExporter @Inject constructor(
    private val openTelemetrySdk: OpenTelemetrySdk?,
) : MetricExporter,
    ExceptionExporter,
    EventExporter {
    /**
     * The exporter interfaces declare export as suspend functions, so the library calls them from
     * a coroutine.
     */
    override suspend fun export(logMetric: LogMetric, exportContext: ExportContext) {
    }

    override suspend fun export(logException: LogException, exportContext: ExportContext) {
    }

    override suspend fun export(logEvent: LogEvent, exportContext: ExportContext) {
    }
}
