/*
 * Attaches OpenTelemetry HTTP instrumentation to an OkHttp client builder when observability is
 * enabled and an SDK exists. The telemetry wraps each call in a span enriched by
 * OtelHttpCustomAttributesExtractor, and NetworkTracingSpanInterceptor is added with it to
 * propagate the app's own network span.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.analyticskit.RemoteConfig
import io.opentelemetry.instrumentation.okhttp.v3_0.OkHttpTelemetry
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Inject
import logging.OAWrapper
import okhttp3.OkHttpClient

class OtelOkhttpFactoryImpl @Inject constructor(
    private val otelHttpCustomAttributesExtractor: OtelHttpCustomAttributesExtractor,
    private val remoteConfig: RemoteConfig,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    private val networkTracingSpanInterceptor: NetworkTracingSpanInterceptor,

) : OtelOkhttpFactory {

    /**
     * Built once on first use and shared by every client configured afterwards; stays null when no
     * SDK was provided.
     */
    private val okHttpTelemetry: OkHttpTelemetry? by lazy {
        openTelemetrySdk
            ?.let { openTelemetry ->
                OkHttpTelemetry.builder(openTelemetry)
                    .addAttributesExtractor(otelHttpCustomAttributesExtractor)
                    .build()
            }
    }

    override fun configureOtelInterceptor(builder: OkHttpClient.Builder) {
        // The flag is checked again for each builder, so a disabled flag or a null SDK leaves the
        // builder unchanged.
        if (remoteConfig.boolForIdentifier("observabilitykit_enabled")) {
            okHttpTelemetry?.let { okHttpTelemetry ->
                builder.a(okHttpTelemetry.newInterceptor())
                builder.b().add(0, networkTracingSpanInterceptor)
                OAWrapper.logInfo("Otel Inteceptor Added to OkHttp Client")
            }
        }
    }
}
