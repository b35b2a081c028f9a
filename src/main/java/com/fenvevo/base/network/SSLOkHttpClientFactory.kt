/*
 * Builds the app's OkHttpClient in one of two setups, picked by BypassSSLHelper. Both attach the
 * otel interceptor first and disable redirects between HTTP and HTTPS. The normal setup restricts
 * connections to TLS 1.2, adds the handshake interceptor and, in testing builds, logging.
 */
package com.fenvevo.base.network

import app.printer.result.ByteUtils

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.network.helper.BypassSSLHelper

import java.util.Collections

import javax.net.SocketFactory

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

open class SSLOkHttpClientFactory {
    companion object {
        @JvmStatic
        fun get(
            bypassSSLHelper: BypassSSLHelper,
            otelOkhttpFactory: OtelOkhttpFactory,
            configProvider: ConfigProvider,
        ): OkHttpClient {
            val clientBuilder = OkHttpClient.Builder()
            // add otel interceptor for okhttp client creation regardless of SSL
            otelOkhttpFactory.configureOtelInterceptor(clientBuilder)

            // In this branch the client keeps OkHttp's default connection specs and gets no
            // handshake or logging interceptor.
            if (bypassSSLHelper.shouldBypassSSL()) {
                ByteUtils.logError("SSLOkHttpClientFactory, without ssl")

                val socketFactory: SocketFactory = OkHttpClient().socketFactory
                clientBuilder.socketFactory(socketFactory)

                clientBuilder.followSslRedirects(false)

                return clientBuilder.build()
            } else {
                ByteUtils.logError("SSLOkHttpClientFactory, with ssl")
                // Keeps the MODERN_TLS cipher suites but replaces its version list, so only TLS
                // 1.2 is offered.
                val spec =
                    ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build()
                // This single spec replaces OkHttp's defaults, which include cleartext, so plain
                // http URLs are refused.
                val connectionSpecs: List<ConnectionSpec> =
                    Collections.singletonList(spec)
                clientBuilder.connectionSpecs(connectionSpecs)

                clientBuilder.addInterceptor(SSLHandShakeInterceptor())

                clientBuilder.followSslRedirects(false)

                if (configProvider.isTestingBuild) {
                    LoggingInterceptor.addToBuilder(clientBuilder)
                }

                return clientBuilder.build()
            }
        }
    }
}
