/*
 * Builds the process-wide OpenTelemetry SDK from remote config and the environment, or returns
 * null when the observability flag is off. When enabled, the builder gets a W3C trace-context
 * propagator and a tracer provider. Ended spans go through DebuggableSpanProcessor, a
 * BatchSpanProcessor and DebuggableSpanExporter to an OTLP HTTP exporter, which posts to the
 * collector with a Basic authorization header.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.observability.exporters.otel.signal.DebuggableSpanExporter
import com.fenvevo.base.analytics.observability.exporters.otel.signal.DebuggableSpanProcessor
import com.fenvevo.base.common.environment.EnvironmentHandler
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.OpenTelemetrySdkBuilder
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor
import javax.inject.Inject
import logging.OAWrapper

class OtelAppConfigurator @Inject constructor(
    private val environmentHandler: EnvironmentHandler,
    private val remoteConfig: RemoteConfig,
) : OtelConfigurator {

    companion object {
        private const val OTEL_COLLECTOR_AUTH_HEADER_NAME = "Authorization"
        private const val OTEL_COLLECTOR_AUTH_VALUE_PREFIX = "Basic "
        private const val OTEL_COLLECTOR_ENDPOINT_PATH = "v1/traces"
        private const val OTEL_FIREBASE_AUTH_HEADER = "otel_network_tracing_auth_key"
    }

    /**
     * Reads the key from the remote-config cache on each call, so the header holds whatever value
     * is cached when the exporter is built; the result is the literal prefix "Basic " followed by
     * that value.
     */
    private fun getOtelAuthHeader(): String {
        return OTEL_COLLECTOR_AUTH_VALUE_PREFIX +
            remoteConfig.cachedStringForIdentifier(
                OTEL_FIREBASE_AUTH_HEADER,
            )
    }

    private fun setContextPropagator(builder: OpenTelemetrySdkBuilder) {
        builder.setPropagators(ContextPropagators.create(W3CTraceContextPropagator.getInstance()))
    }

    private fun setTracerProvider(builder: OpenTelemetrySdkBuilder) {
        // The endpoint joins the environment's collector URL and v1/traces with one slash, so a
        // base of X becomes X/v1/traces.
        val otlpGrpcSpanExporter: OtlpHttpSpanExporter =
            OtlpHttpSpanExporter.builder()
                .addHeader(OTEL_COLLECTOR_AUTH_HEADER_NAME, getOtelAuthHeader())
                .setEndpoint("${environmentHandler.otelCollectorUrl}/$OTEL_COLLECTOR_ENDPOINT_PATH")
                .build()

        // The batch processor is given DebuggableSpanExporter, which was given the OTLP exporter,
        // and DebuggableSpanProcessor is given the batch processor; only that outer processor is
        // registered on the tracer provider.
        val spanProcessor = BatchSpanProcessor.builder(DebuggableSpanExporter(otlpGrpcSpanExporter)).build()
        val debuggableSpanProcessor = DebuggableSpanProcessor(spanProcessor)

        builder.setTracerProvider(
            SdkTracerProvider.builder()
                .addSpanProcessor(debuggableSpanProcessor).build(),
        )
    }

    /**
     * buildAndRegisterGlobal sets the global OpenTelemetry instance, which the OpenTelemetry API
     * allows only once per process, so this must run a single time; with the flag off, callers
     * receive null.
     */
    override fun getOtelSDK(): OpenTelemetrySdk? = if (remoteConfig.boolForIdentifier("observabilitykit_enabled")) {
        OAWrapper.logInfo("Building and registering global instance of Otel")
        OpenTelemetrySdk.builder()
            .apply {
                setContextPropagator(this)
                setTracerProvider(this)
            }
            .buildAndRegisterGlobal()
    } else {
        OAWrapper.logInfo("Observability not enabled")
        null
    }
}
