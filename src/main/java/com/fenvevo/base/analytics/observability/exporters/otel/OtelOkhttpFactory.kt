/*
 * Contract for adding OpenTelemetry tracing interceptors to an OkHttp client builder.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import okhttp3.OkHttpClient

interface OtelOkhttpFactory {

    fun configureOtelInterceptor(clientBuilder: OkHttpClient.Builder)
}
