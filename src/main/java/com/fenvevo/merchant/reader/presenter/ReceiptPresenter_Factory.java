/*
 * Builds ReceiptPresenter instances from six injected providers. The constructor or the static
 * create stores one provider per dependency, and each get call asks every provider for a current
 * value and passes the results to newInstance, which calls the ReceiptPresenter constructor.
 * Because get pulls values on every call, whether two presenters share an AffiliateModel,
 * IdentityModel or other dependency depends on what each provider returns. The factory itself
 * caches nothing but the providers, and newInstance can be called directly with ready-made
 * dependencies, skipping the providers entirely.
 */
package com.fenvevo.merchant.reader.presenter;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import inject.Provider;

public final class ReceiptPresenter_Factory implements Provider<ReceiptPresenter> {
  private final Provider<AffiliateModel> affiliateModelProvider;

  private final Provider<IdentityModel> identityModelProvider;

  private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  private final Provider<AutoReceiptFeatureFlag> autoReceiptFeatureFlagProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ConfigProvider> configProvider;

  /**
   * Only stores the providers without calling them, so no dependency is resolved until get runs.
   */
  public ReceiptPresenter_Factory(Provider<AffiliateModel> affiliateModelProvider,
      Provider<IdentityModel> identityModelProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<AutoReceiptFeatureFlag> autoReceiptFeatureFlagProvider,
      Provider<Analytics> analyticsProvider, Provider<ConfigProvider> configProvider) {
    this.affiliateModelProvider = affiliateModelProvider;
    this.identityModelProvider = identityModelProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.autoReceiptFeatureFlagProvider = autoReceiptFeatureFlagProvider;
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ReceiptPresenter get() {
    // Each call yields a new ReceiptPresenter. The six providers are queried left to right, so an
    // exception from one provider means the providers after it are never called.
    return newInstance(affiliateModelProvider.get(), identityModelProvider.get(), observabilityAdapterProvider.get(), autoReceiptFeatureFlagProvider.get(), analyticsProvider.get(), configProvider.get());
  }

  /**
   * Does the same as the constructor, so callers can obtain the factory through a static method.
   */
  public static ReceiptPresenter_Factory create(
      Provider<AffiliateModel> affiliateModelProvider, Provider<IdentityModel> identityModelProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<AutoReceiptFeatureFlag> autoReceiptFeatureFlagProvider,
      Provider<Analytics> analyticsProvider, Provider<ConfigProvider> configProvider) {
    return new ReceiptPresenter_Factory(affiliateModelProvider, identityModelProvider, observabilityAdapterProvider, autoReceiptFeatureFlagProvider, analyticsProvider, configProvider);
  }

  public static ReceiptPresenter newInstance(AffiliateModel affiliateModel,
      IdentityModel identityModel, ReaderObservabilityAdapterApi observabilityAdapter,
      AutoReceiptFeatureFlag autoReceiptFeatureFlag, Analytics analytics,
      ConfigProvider configProvider) {
    return new ReceiptPresenter(affiliateModel, identityModel, observabilityAdapter, autoReceiptFeatureFlag, analytics, configProvider);
  }
}
