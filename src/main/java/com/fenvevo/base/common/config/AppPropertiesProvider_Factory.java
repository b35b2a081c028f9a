/*
 * Creates AppPropertiesProvider objects from two injected providers, one for an Android Context
 * and one for a ConfigProvider; construction only stores them, and get resolves both and passes
 * them to newInstance, which builds a new object on each call.
 */
package com.fenvevo.base.common.config;

import android.content.Context;

import javax.inject.Provider;

public final class AppPropertiesProvider_Factory implements Provider<AppPropertiesProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigProvider> configProvider;

  public AppPropertiesProvider_Factory(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static AppPropertiesProvider_Factory create(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider) {
    return new AppPropertiesProvider_Factory(contextProvider, configProvider);
  }

  public static AppPropertiesProvider newInstance(Context context, ConfigProvider configProvider) {
    return new AppPropertiesProvider(context, configProvider);
  }

  @Override
  public AppPropertiesProvider get() {
    // Both providers are asked, context first, every time get runs.
    return newInstance(contextProvider.get(), configProvider.get());
  }
}
