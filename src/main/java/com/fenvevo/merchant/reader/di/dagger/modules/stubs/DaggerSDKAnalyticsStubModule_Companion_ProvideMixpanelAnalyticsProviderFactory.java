/*
 * Supplies the MixpanelAnalyticsProvider from the companion object of
 * DaggerSDKAnalyticsStubModule. The factory holds no state, so create hands out the one instance
 * kept in InstanceHolder. get delegates to the static method, which obtains the provider from the
 * module and passes it to ProvisionChecks.requireProvided before returning it.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import checks.ProvisionChecks;

import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider;

import providers.ValueProvider;

public final class DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory implements ValueProvider<MixpanelAnalyticsProvider> {
  @Override
  public MixpanelAnalyticsProvider get() {
    return provideMixpanelAnalyticsProvider();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory create(
      ) {
    return InstanceHolder.instance();
  }

  /**
   * Can be called without a factory instance; the module is asked again on every call, and nothing
   * is cached here.
   */
  public static MixpanelAnalyticsProvider provideMixpanelAnalyticsProvider() {
    MixpanelAnalyticsProvider provider = DaggerSDKAnalyticsStubModule.Companion.provideMixpanelAnalyticsProvider();
    ProvisionChecks.requireProvided(provider);
    return provider;
  }

  public static final class InstanceHolder {
    /**
     * Built once, on first use of InstanceHolder, which lets create return the same factory every
     * time without locking.
     */
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory();

    private InstanceHolder() {}

    public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory instance() {
      return INSTANCE;
    }
  }
}
