/*
 * Supplies the app-wide OkHttpClient to the Hilt singleton graph. SSLOkHttpClientFactory builds it
 * from the SSL-bypass check, the OpenTelemetry OkHttp factory and the config provider. Because of
 * @Singleton, every injection point, including the Retrofit provider, shares one client.
 */
package com.fenvevo.base.network.di

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.network.SSLOkHttpClientFactory
import com.fenvevo.base.network.helper.BypassSSLHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
internal interface HiltBaseNetworkModule {
    companion object {
        /**
         * The three parameters are resolved by Hilt, so each of their types must itself be
         * injectable in the singleton component.
         */
        @Provides
        @Singleton
        fun provideOkHttpClient(
            bypassSSLHelper: BypassSSLHelper,
            otelOkhttpFactory: OtelOkhttpFactory,
            configProvider: ConfigProvider,
        ): OkHttpClient = SSLOkHttpClientFactory.get(bypassSSLHelper, otelOkhttpFactory, configProvider)
    }
}
