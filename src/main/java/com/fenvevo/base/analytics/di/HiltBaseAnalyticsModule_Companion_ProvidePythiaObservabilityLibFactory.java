/*
 * Supplies a Pythia instance on demand. get reads a Context and an AppConfiguration from its two
 * providers and passes them to the static providePythiaObservabilityLib, which delegates to
 * HiltBaseAnalyticsModule.Companion. The result goes through Checks.checkNotNull before it is
 * returned. Nothing is cached, so every get call builds through the module again.
 */
package com.fenvevo.base.analytics.di;

import support.Checks;

import android.content.Context;

import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.pythia.kit.Pythia;

import va.Provider;

public final class HiltBaseAnalyticsModule_Companion_ProvidePythiaObservabilityLibFactory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public HiltBaseAnalyticsModule_Companion_ProvidePythiaObservabilityLibFactory(
      Provider<Context> contextProvider, Provider<AppConfiguration> appConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public Pythia get() {
    return providePythiaObservabilityLib(contextProvider.get(), appConfigurationProvider.get());
  }

  public static HiltBaseAnalyticsModule_Companion_ProvidePythiaObservabilityLibFactory create(
      Provider<Context> contextProvider, Provider<AppConfiguration> appConfigurationProvider) {
    return new HiltBaseAnalyticsModule_Companion_ProvidePythiaObservabilityLibFactory(contextProvider, appConfigurationProvider);
  }

  /**
   * Callers that already hold both values can use this static form and skip the providers.
   */
  public static Pythia providePythiaObservabilityLib(Context context,
      AppConfiguration appConfiguration) {
    Pythia pythia = HiltBaseAnalyticsModule.Companion.providePythiaObservabilityLib(context, appConfiguration);
    Checks.checkNotNull(pythia);
    return pythia;
  }
}
