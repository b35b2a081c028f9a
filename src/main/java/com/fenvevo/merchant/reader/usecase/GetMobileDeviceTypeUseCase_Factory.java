/*
 * Builds GetMobileDeviceTypeUseCase objects: the factory keeps a provider of ConfigProvider, and
 * on each get it fetches one and passes it to newInstance.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class GetMobileDeviceTypeUseCase_Factory implements Provider {
  private final Provider<ConfigProvider> configProvider;

  public GetMobileDeviceTypeUseCase_Factory(Provider<ConfigProvider> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public GetMobileDeviceTypeUseCase get() {
    // Each call makes a fresh use case, and newInstance can also be called directly with a ready
    // ConfigProvider.
    return newInstance(configProvider.get());
  }

  public static GetMobileDeviceTypeUseCase_Factory create(Provider<ConfigProvider> configProvider) {
    return new GetMobileDeviceTypeUseCase_Factory(configProvider);
  }

  public static GetMobileDeviceTypeUseCase newInstance(ConfigProvider configProvider) {
    return new GetMobileDeviceTypeUseCase(configProvider);
  }
}
