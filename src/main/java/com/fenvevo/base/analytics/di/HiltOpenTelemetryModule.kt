/*
 * Declares Hilt bindings for the OpenTelemetry exporter. It maps interfaces to implementations for
 * the OkHttp factory, the configurator, the network attribute mapper and the network span
 * controller, and it adds a provider that builds the SDK. The SDK comes from OtelAppConfigurator;
 * because that provider is @Singleton, getOtelSDK runs once per singleton component and every
 * consumer shares the result.
 */
package com.fenvevo.base.analytics.di

import com.fenvevo.base.analytics.observability.exporters.otel.OtelAppConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapper
import com.fenvevo.base.analytics.observability.exporters.otel.OtelNetworkAttributesMapperImpl
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactoryImpl
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanControllerImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import io.opentelemetry.sdk.OpenTelemetrySdk

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface HiltOpenTelemetryModule {
    @Binds
    @Singleton
    fun bindOtelOkHttp(otelOkhttpInterceptorFactory: OtelOkhttpFactoryImpl): OtelOkhttpFactory

    /**
     * Unlike the OkHttp factory binding, this binding and the next two are unscoped, so Dagger may
     * create a fresh instance for each injection.
     */
    @Binds
    fun bindOtelConfiguration(otelAppConfigurator: OtelAppConfigurator): OtelConfigurator

    @Binds
    fun bindOtelNetworkAttributesMapper(otelNetworkAttributesMapper: OtelNetworkAttributesMapperImpl): OtelNetworkAttributesMapper

    @Binds
    fun bindNetworkTracingSpanController(networkTracingSpanController: NetworkTracingSpanControllerImpl): NetworkTracingSpanController

    companion object {
        @Singleton
        @Provides
        fun provideTelemetrySDK(otelAppConfigurator: OtelAppConfigurator): OpenTelemetrySdk = otelAppConfigurator.getOtelSDK()
    }
}
