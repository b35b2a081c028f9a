/*
 * Adds trace-context headers to outgoing OkHttp requests when the app has an active network
 * tracing span. Each call asks the controller for its active span and takes that span's
 * OpenTelemetry counterpart. Without one, the request passes through untouched. With one, the span
 * goes into a new context, the SDK's propagator writes headers into a copy of the request, and
 * that context stays current while the chain runs.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.observabilitylib.instrumentation.span.OtelThirdPartySpan
import io.opentelemetry.context.Context
import io.opentelemetry.context.propagation.TextMapSetter
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class NetworkTracingSpanInterceptor @Inject constructor(
    private val networkTracingSpanController: NetworkTracingSpanController,
    private val openTelemetrySdk: OpenTelemetrySdk?,
) : Interceptor {

    // creating a TextMapSetter java object so that inject can be used
    private val textMapSetter = object : TextMapSetter<Request.Builder> {
        // A null carrier is ignored, and header() replaces an existing header with the same key,
        // so repeated injection never duplicates it.
        override fun set(carrier: Request.Builder?, key: String, value: String) {
            carrier?.header(key, value)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val span = networkTracingSpanController.activeSpan()
        val otelSpan = span?.thirdPartySpans
            ?.filterIsInstance<OtelThirdPartySpan>()
            ?.firstOrNull()
            ?.span
            ?: return chain.proceed(chain.request())

        // Creating a new context in order to inject propagatable http headers to the otel request
        val context = Context.current().with(otelSpan)
        val requestBuilder = chain.request().newBuilder()
        // When the SDK is null no headers are added, but the request is still rebuilt and sent
        // inside the span's context.
        openTelemetrySdk?.propagators?.textMapPropagator?.inject(context, requestBuilder, textMapSetter)
        // use closes the scope even if proceed throws, so the span never stays current on this
        // thread after the call.
        context.makeCurrent().use {
            return chain.proceed(requestBuilder.build())
        }
    }
}
