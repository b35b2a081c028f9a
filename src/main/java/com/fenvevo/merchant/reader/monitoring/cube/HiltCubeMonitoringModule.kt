/*
 * Dagger wiring for cube monitoring, installed in the singleton component. It supplies the
 * JsonRpcLogger implementation, a Gson variant for legacy payloads, and the "cube" observability
 * provider that JsonRpcLoggerImpl depends on.
 */
package com.fenvevo.merchant.reader.monitoring.cube

import com.google.gson.Gson
import com.fenvevo.merchant.reader.di.dagger.qualifiers.LegacyJavaCompatGson
import com.fenvevo.merchant.reader.network.parser.LowercaseEnumTypeAdapterFactory
import com.fenvevo.merchant.reader.network.parser.SumUpFieldNamingStrategy
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.ObservabilityProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal interface HiltCubeMonitoringModule {

    /**
     * Binds JsonRpcLoggerImpl, despite the parameter name, so JsonRpcLoggerStub is not what this
     * module supplies.
     */
    @Binds
    fun bindJsonRpcLoggerStub(
        jsonRpcLoggerStub: JsonRpcLoggerImpl,
    ): JsonRpcLogger

    companion object {
        /**
         * Starts from the injected Gson's builder, so its settings are kept; the field naming
         * strategy and lowercase enum adapter are added on top, and one shared instance is built.
         */
        @Provides
        @Singleton
        @LegacyJavaCompatGson
        fun provideLegacyJavaCompatGson(
            gson: Gson,
        ): Gson = gson.newBuilder()
            .setFieldNamingStrategy(SumUpFieldNamingStrategy())
            .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
            .create()

        /**
         * Not scoped, so each injection asks ObservabilityFactory for the "cube" provider again.
         */
        @Provides
        @CubeObservability
        fun provideCubeObservability(): ObservabilityProvider =
            ObservabilityFactory.getProvider("cube")
    }
}
