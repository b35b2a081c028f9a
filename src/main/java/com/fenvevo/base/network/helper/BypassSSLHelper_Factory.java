/*
 * Creates BypassSSLHelper instances from a ConfigProvider and a FeatureUtils. The providers passed
 * to create() or the constructor are kept as they are and only queried when get() is called.
 */
package com.fenvevo.base.network.helper;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;

import javax.inject.Provider;

public final class BypassSSLHelper_Factory implements Provider<BypassSSLHelper> {
  private final Provider<ConfigProvider> configProvider;

  private final Provider<FeatureUtils> featureUtilsProvider;

  public BypassSSLHelper_Factory(Provider<ConfigProvider> configProvider,
      Provider<FeatureUtils> featureUtilsProvider) {
    this.configProvider = configProvider;
    this.featureUtilsProvider = featureUtilsProvider;
  }

  @Override
  public BypassSSLHelper get() {
    // Each call resolves both providers and constructs a new helper, so no helper is shared by
    // this factory itself.
    return newInstance(configProvider.get(), featureUtilsProvider.get());
  }

  public static BypassSSLHelper_Factory create(Provider<ConfigProvider> configProvider,
      Provider<FeatureUtils> featureUtilsProvider) {
    return new BypassSSLHelper_Factory(configProvider, featureUtilsProvider);
  }

  /**
   * Argument order mirrors the BypassSSLHelper constructor, config first, then feature utils.
   */
  public static BypassSSLHelper newInstance(ConfigProvider configProvider,
      FeatureUtils featureUtils) {
    return new BypassSSLHelper(configProvider, featureUtils);
  }
}
