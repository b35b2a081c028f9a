/*
 * Builds the OkHttpClient from a BypassSSLHelper, an OtelOkhttpFactory and a ConfigProvider. The
 * constructor and create() only store the three providers, and nothing is resolved until get()
 * runs. get() pulls one value from each provider and passes them to the static
 * provideOkHttpClient. That method delegates construction to HiltBaseNetworkModule.Companion and
 * passes the client to NetworkUtils2.checkNotNull before returning it.
 */
package com.fenvevo.base.network.di;

import app.dialog.NetworkUtils2;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.network.helper.BypassSSLHelper;

import te.OkHttpClient;

import va.Provider;

public final class HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  private final Provider<BypassSSLHelper> bypassSSLHelperProvider;

  private final Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider;

  private final Provider<ConfigProvider> configProvider;

  public HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory(
      Provider<BypassSSLHelper> bypassSSLHelperProvider,
      Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider,
      Provider<ConfigProvider> configProvider) {
    this.bypassSSLHelperProvider = bypassSSLHelperProvider;
    this.otelOkhttpFactoryProvider = otelOkhttpFactoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public OkHttpClient get() {
    // Dependencies are fetched anew on every call. Whether the same client comes back depends on
    // the providers and the module method, because this class holds no cached result.
    return provideOkHttpClient(bypassSSLHelperProvider.get(), otelOkhttpFactoryProvider.get(), configProvider.get());
  }

  public static HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory create(
      Provider<BypassSSLHelper> bypassSSLHelperProvider,
      Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider,
      Provider<ConfigProvider> configProvider) {
    return new HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory(bypassSSLHelperProvider, otelOkhttpFactoryProvider, configProvider);
  }

  /**
   * Static, so code that already holds resolved objects can build a client without providers. The
   * argument order must match the module method it forwards to.
   */
  public static OkHttpClient provideOkHttpClient(BypassSSLHelper bypassSSLHelper,
      OtelOkhttpFactory otelOkhttpFactory, ConfigProvider configProvider) {
    OkHttpClient client = HiltBaseNetworkModule.Companion.provideOkHttpClient(bypassSSLHelper, otelOkhttpFactory, configProvider);
    NetworkUtils2.checkNotNull(client);
    return client;
  }
}
