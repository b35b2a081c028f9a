/*
 * Builds AuthConfig from an Android Context and a ConfigProvider. Both are fetched from
 * javax.inject providers only when get is called, so each get yields a new AuthConfig.
 */
package com.fenvevo.identity.auth.manager;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class AuthConfig_Factory implements Provider<AuthConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigProvider> configProvider;

  public AuthConfig_Factory(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AuthConfig get() {
    // Context is fetched before ConfigProvider, and both go straight to the AuthConfig constructor
    // unchecked. A null from either supplier reaches AuthConfig unchanged.
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static AuthConfig_Factory create(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider) {
    return new AuthConfig_Factory(contextProvider, configProvider);
  }

  public static AuthConfig newInstance(Context context, ConfigProvider configProvider) {
    return new AuthConfig(context, configProvider);
  }
}
