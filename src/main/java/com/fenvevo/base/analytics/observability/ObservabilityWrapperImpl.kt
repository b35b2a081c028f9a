/*
 * Sets up the observability library as an injected singleton, gated by a remote config flag. When
 * the flag is on, init() hands the library the injected modifiers and a combined exporter list.
 * That list holds a console exporter, a Crashlytics exporter, an OpenTelemetry span exporter if an
 * SDK was injected, and then the injected exporters. Debug mode follows whether the build is
 * internal.
 */
package com.fenvevo.base.analytics.observability

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.model.AppConfiguration
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.exporter.tools.ConsoleExporter
import com.fenvevo.observabilitylib.core.modifier.Modifier
import com.fenvevo.observabilitylib.instrumentation.span.OtelSpanExporter
import com.fenvevo.observablib.crashreporting.exception.CrashlyticsExporter

import io.opentelemetry.sdk.OpenTelemetrySdk

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ObservabilityWrapperImpl @Inject constructor(
    private val remoteConfig: RemoteConfig,
    private val appConfiguration: AppConfiguration,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    private val modifiers: Set<@JvmSuppressWildcards Modifier>,
    private val exporters: Set<@JvmSuppressWildcards Exporter>,
) : ObservabilityWrapper {
    override fun init() {
        // When the flag is false, init does nothing, so no exporter is registered with the
        // library.
        val isEnabled = remoteConfig.boolForIdentifier("observabilitykit_enabled")
        if (isEnabled) {
            ObservabilityFactory.setUp(
                modifier = modifiers.toList(),
                exporters = (observabilityLibExporters() + exporters.toList()),
                isDebug = appConfiguration.isInternalBuild(),
            )
        }
    }

    /**
     * The element type is nullable because the span exporter entry is null when no OpenTelemetry
     * SDK was provided. That null goes into the list passed to setUp as is.
     */
    private fun observabilityLibExporters(): List<Exporter?> {
        val crashlyticsExporter = CrashlyticsExporter(FirebaseCrashlytics.getInstance())
        return listOf(
            ConsoleExporter(),
            crashlyticsExporter,
            openTelemetrySdk?.let { sdk ->
                val tracer = sdk.getTracer(
                    "merchant-app",
                    "1.0.0",
                )
                OtelSpanExporter(tracer)
            },
        )
    }
}
