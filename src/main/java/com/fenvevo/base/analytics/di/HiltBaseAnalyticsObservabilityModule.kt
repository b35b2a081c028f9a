/*
 * Registers Hilt bindings for the observability layer in the app-wide singleton component. The two
 * wrapper interfaces map to their implementations, and each modifier and exporter implementation
 * is added to a multibound set. These are @Binds declarations on an interface, so Dagger generates
 * no method bodies: it connects each implementation's own injectable constructor to the requested
 * type. A class that asks for Set<Modifier> or Set<Exporter> receives every contribution listed
 * here, in no guaranteed order.
 */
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
import dagger.multibindings.IntoSet

import javax.inject.Singleton

@Keep
@Module
@InstallIn(SingletonComponent::class)
interface HiltBaseAnalyticsObservabilityModule {
    // Wrappers
    @Binds
    @Singleton
    fun bindObservabilityWrapper(observabilityWrapper: ObservabilityWrapperImpl): ObservabilityWrapper

    @Binds
    @Singleton
    fun bindFirebaseWrapper(firebaseWrapper: FirebaseWrapperImpl): FirebaseWrapper

    // Modifiers
    @Binds
    @IntoSet
    fun bindAppModifier(modifier: AppModifier): Modifier

    /**
     * Every modifier is contributed to a set multibinding of Modifier, so consumers receive all of
     * them together as a Set.
     */
    @Binds
    @IntoSet
    fun bindLocaleModifier(modifier: LocaleModifier): Modifier

    /**
     * The set bindings carry no scope of their own here, so whether modifier instances are shared
     * depends on the implementing classes.
     */
    @Binds
    @IntoSet
    fun bindDeviceModifier(modifier: DeviceModifier): Modifier

    @Binds
    @IntoSet
    fun bindDeviceMetricModifier(modifier: DeviceMetricModifier): Modifier

    @Binds
    @IntoSet
    fun bindNetworkModifier(modifier: NetworkModifier): Modifier

    @Binds
    @IntoSet
    fun bindAppMetricModifier(modifier: AppMetricModifier): Modifier

    @Binds
    @IntoSet
    fun bindAppExceptionModifier(modifier: AppExceptionModifier): Modifier

    @Binds
    @IntoSet
    fun bindRemoteConfigModifier(modifier: RemoteConfigModifier): Modifier

    @Binds
    @IntoSet
    fun bindMerchantEnvironmentModifier(modifier: MerchantEnvironmentModifier): Modifier

    @Binds
    @IntoSet
    fun bindMerchantEnvironmentMetricModifier(modifier: MerchantEnvironmentMetricModifier): Modifier

    // Exporters
    @Binds
    @IntoSet
    fun bindOtelExporter(exporter: OtelExporter): Exporter

    /**
     * Both exporters are contributed to a set multibinding of Exporter in the same way, so
     * consumers receive both together as a Set.
     */
    @Binds
    @IntoSet
    fun bindPythiaExporter(exporter: PythiaExporter): Exporter
}
