package com.fenvevo.base.analytics.di

import androidx.annotation.Keep
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.analytics.observability.FirebaseWrapperImpl
import com.fenvevo.base.analytics.observability.ObservabilityWrapper
import com.fenvevo.base.analytics.observability.ObservabilityWrapperImpl
import com.fenvevo.base.analytics.observability.exporters.OtelExporter
import com.fenvevo.base.analytics.observability.exporters.PythiaExporter
import com.fenvevo.base.analytics.observability.modifiers.AppExceptionModifier
import com.fenvevo.base.analytics.observability.modifiers.AppMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.AppModifier
import com.fenvevo.base.analytics.observability.modifiers.DeviceMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.DeviceModifier
import com.fenvevo.base.analytics.observability.modifiers.LocaleModifier
import com.fenvevo.base.analytics.observability.modifiers.MerchantEnvironmentMetricModifier
import com.fenvevo.base.analytics.observability.modifiers.MerchantEnvironmentModifier
import com.fenvevo.base.analytics.observability.modifiers.NetworkModifier
import com.fenvevo.base.analytics.observability.modifiers.RemoteConfigModifier
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.modifier.Modifier
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Keep stops code shrinking from removing this module, which is reached only through generated
 * code.
 */
@Keep
@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseAnalyticsObservabilityModule {
    // Wrappers
    @Binds
    @Singleton
    fun bindObservabilityWrapper(observabilityWrapper: ObservabilityWrapperImpl): ObservabilityWrapper

    /**
     * Both wrappers are singletons, so the whole app shares one instance of each.
     */
    @Binds
    @Singleton
    fun bindFirebaseWrapper(firebaseWrapper: FirebaseWrapperImpl): FirebaseWrapper

    // Modifiers
    @Binds
    fun bindAppModifier(modifier: AppModifier): Modifier

    /**
     * Every modifier binds to the same Modifier type with no qualifier or multibinding, so Dagger
     * cannot pick one of them when a plain Modifier is asked for.
     */
    @Binds
    fun bindLocaleModifier(modifier: LocaleModifier): Modifier

    @Binds
    fun bindDeviceModifier(modifier: DeviceModifier): Modifier

    @Binds
    fun bindDeviceMetricModifier(modifier: DeviceMetricModifier): Modifier

    @Binds
    fun bindNetworkModifier(modifier: NetworkModifier): Modifier

    @Binds
    fun bindAppMetricModifier(modifier: AppMetricModifier): Modifier

    @Binds
    fun bindAppExceptionModifier(modifier: AppExceptionModifier): Modifier

    @Binds
    fun bindRemoteConfigModifier(modifier: RemoteConfigModifier): Modifier

    @Binds
    fun bindMerchantEnvironmentModifier(modifier: MerchantEnvironmentModifier): Modifier

    @Binds
    fun bindMerchantEnvironmentMetricModifier(modifier: MerchantEnvironmentMetricModifier): Modifier

    // Exporters
    @Binds
    fun bindOtelExporter(exporter: OtelExporter): Exporter

    /**
     * Both exporters bind to Exporter with no qualifier in the same way, so a plain Exporter
     * request is ambiguous between them.
     */
    @Binds
    fun bindPythiaExporter(exporter: PythiaExporter): Exporter
}
