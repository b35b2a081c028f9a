/*
 * Produces the base Retrofit instance from an OkHttpClient and an EnvironmentHandler. Providers
 * are stored at construction and resolved only inside get(). The actual build happens in
 * HiltBaseRetrofitModule.Companion, and its result goes through NetworkUtils2.checkNotNull before
 * being handed out.
 */
package com.fenvevo.base.network.di;

import app.dialog.NetworkUtils2;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import lf.Retrofit;

import te.OkHttpClient;

import va.Provider;

public final class HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory implements Provider<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  public HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public Retrofit get() {
    // The OkHttpClient provider is resolved first, then the EnvironmentHandler. Nothing here
    // caches the Retrofit, so repeated calls repeat the module call.
    return provideBaseRetrofit(okHttpClientProvider.get(), environmentHandlerProvider.get());
  }

  public static HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory(okHttpClientProvider, environmentHandlerProvider);
  }

  /**
   * Usable without providers. The caller supplies the client that the returned Retrofit is built
   * with.
   */
  public static Retrofit provideBaseRetrofit(OkHttpClient okHttpClient,
      EnvironmentHandler environmentHandler) {
    Retrofit retrofit = HiltBaseRetrofitModule.Companion.provideBaseRetrofit(okHttpClient, environmentHandler);
    NetworkUtils2.checkNotNull(retrofit);
    return retrofit;
  }
}
