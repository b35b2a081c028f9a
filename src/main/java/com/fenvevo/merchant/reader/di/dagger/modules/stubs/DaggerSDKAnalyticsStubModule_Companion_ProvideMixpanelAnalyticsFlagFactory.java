/*
 * Supplies the MixpanelAnalyticsFlag from the companion object of DaggerSDKAnalyticsStubModule
 * through a stateless factory. create always returns the single instance held by InstanceHolder.
 * get forwards to the static method, which calls the module and passes the flag to
 * ProvisionChecks.requireProvided before returning it.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import checks.ProvisionChecks;

import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag;

import providers.ValueProvider;

public final class DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory implements ValueProvider<MixpanelAnalyticsFlag> {
  @Override
  public MixpanelAnalyticsFlag get() {
    return provideMixpanelAnalyticsFlag();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory create() {
    return InstanceHolder.instance();
  }

  /**
   * Calls the module on every invocation, so whether the same flag comes back each time is decided
   * by the module, not here.
   */
  public static MixpanelAnalyticsFlag provideMixpanelAnalyticsFlag() {
    MixpanelAnalyticsFlag flag = DaggerSDKAnalyticsStubModule.Companion.provideMixpanelAnalyticsFlag();
    ProvisionChecks.requireProvided(flag);
    return flag;
  }

  public static final class InstanceHolder {
    /**
     * Initialized once, when InstanceHolder is first used, so all create calls share this object.
     */
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory();

    private InstanceHolder() {}

    public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory instance() {
      return INSTANCE;
    }
  }
}
