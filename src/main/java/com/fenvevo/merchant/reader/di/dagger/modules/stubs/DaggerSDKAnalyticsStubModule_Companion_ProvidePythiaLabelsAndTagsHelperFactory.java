/*
 * Supplies the PythiaLabelsAndTagsHelper from the companion object of
 * DaggerSDKAnalyticsStubModule. Because it takes no dependencies, create always returns the single
 * factory stored in InstanceHolder. get forwards to the static method, which fetches the helper
 * from the module and passes it to ProvisionChecks.requireProvided before returning it.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import checks.ProvisionChecks;

import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper;

import providers.ValueProvider;

public final class DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory implements ValueProvider<PythiaLabelsAndTagsHelper> {
  @Override
  public PythiaLabelsAndTagsHelper get() {
    return providePythiaLabelsAndTagsHelper();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory create(
      ) {
    return InstanceHolder.instance();
  }

  /**
   * Can be called without a factory instance; the module is asked again on every call, so any
   * sharing of the helper is decided by the module.
   */
  public static PythiaLabelsAndTagsHelper providePythiaLabelsAndTagsHelper() {
    PythiaLabelsAndTagsHelper helper = DaggerSDKAnalyticsStubModule.Companion.providePythiaLabelsAndTagsHelper();
    ProvisionChecks.requireProvided(helper);
    return helper;
  }

  public static final class InstanceHolder {
    /**
     * Built once, on first use of InstanceHolder, which lets create return the same factory every
     * time without locking.
     */
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory();

    private InstanceHolder() {}

    public static DaggerSDKAnalyticsStubModule_Companion_ProvidePythiaLabelsAndTagsHelperFactory instance() {
      return INSTANCE;
    }
  }
}
