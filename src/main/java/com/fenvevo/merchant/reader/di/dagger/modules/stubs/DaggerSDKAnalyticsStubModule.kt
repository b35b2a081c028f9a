/*
 * Wires stub classes into the Dagger graph for the analytics, crash-reporting, observability,
 * remote-config, monitoring and login-tracking interfaces used by the reader code, so requests for
 * those interfaces resolve to the stubs named here. Each @Binds method maps an interface to a stub
 * whose own constructor Dagger must be able to inject. The companion object builds three objects
 * directly with no-argument constructors. Most bindings are @Singleton, so one instance is shared
 * per component, while the two OpenTelemetry bindings carry no scope.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs

import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.analytics.observability.ObservabilityWrapper
import com.fenvevo.base.analytics.observability.exporters.otel.OtelConfigurator
import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.analytics.reporting.CrashTracker
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker
import com.fenvevo.merchant.reader.identitylib.stub.StubLoginFlowTracker
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLoggerStub
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub
import com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub
import com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub
import com.fenvevo.merchant.reader.tracking.stub.FirebaseWrapperStub
import com.fenvevo.merchant.reader.tracking.stub.MixpanelAnalyticsFlagStub
import com.fenvevo.merchant.reader.tracking.stub.ObservabilityWrapperStub
import com.fenvevo.merchant.reader.tracking.stub.OtelConfiguratorStub
import com.fenvevo.merchant.reader.tracking.stub.OtelOkhttpFactoryStub
import com.fenvevo.merchant.reader.tracking.stub.PythiaMonitoringLoggerStub
import com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
interface DaggerSDKAnalyticsStubModule {

    @Binds
    @Singleton
    fun bindCrashTracker(
        authManager: CrashTrackerStub,
    ): CrashTracker

    @Binds
    @Singleton
    fun bindFirebaseWrapper(
        firebaseWrapperStub: FirebaseWrapperStub,
    ): FirebaseWrapper

    @Binds
    @Singleton
    fun bindObservabilityWrapper(
        observabilityWrapperStub: ObservabilityWrapperStub,
    ): ObservabilityWrapper

    @Binds
    fun bindOtelConfiguration(
        otelAppConfigurator: OtelConfiguratorStub,
    ): OtelConfigurator

    @Binds
    fun bindOtelOkhttpFactory(
        otelOkhttpFactoryStub: OtelOkhttpFactoryStub,
    ): OtelOkhttpFactory

    @Binds
    @Singleton
    fun bindRemoteConfig(
        authManager: RemoteConfigurationStub,
    ): RemoteConfig

    @Binds
    @Singleton
    fun bindPythiaMonitoringLogger(
        authManager: PythiaMonitoringLoggerStub,
    ): PythiaMonitoringLogger

    @Binds
    @Singleton
    fun bindReaderObservabilityAdapterStub(
        readerObservabilityAdapterStub: ReaderObservabilityAdapterStub,
    ): ReaderObservabilityAdapterApi

    @Binds
    @Singleton
    fun bindJsonRpcLoggerStub(
        jsonRpcLoggerStub: JsonRpcLoggerStub,
    ): JsonRpcLogger

    /**
     * The Analytics interface from the analytics kit resolves to AnalyticsTrackerStub, so any
     * tracking call made through it reaches the stub.
     */
    @Binds
    @Singleton
    fun bindAnalytics(
        authManager: AnalyticsTrackerStub,
    ): Analytics

    @Binds
    @Singleton
    fun bindLoginFlowTracker(
        loginFlowTracker: StubLoginFlowTracker,
    ): LoginFlowTracker

    companion object {

        @Provides
        @Singleton
        fun provideMixpanelAnalyticsFlag(): MixpanelAnalyticsFlag = MixpanelAnalyticsFlagStub()

        /**
         * Unlike the flag above, this returns the MixpanelAnalyticsProvider class itself rather
         * than a stub, built with its no-argument constructor and shared as a singleton.
         */
        @Provides
        @Singleton
        fun provideMixpanelAnalyticsProvider(): MixpanelAnalyticsProvider =
            MixpanelAnalyticsProvider()

        @Provides
        @Singleton
        fun providePythiaLabelsAndTagsHelper(): PythiaLabelsAndTagsHelper =
            PythiaLabelsAndTagsHelper()
    }
}
