/*
 * Produces the identity-specific Retrofit from an OkHttpClient, an EnvironmentHandler and an
 * existing Retrofit. All three providers are stored at construction and resolved in that order
 * inside get(). The static provideIdentityRetrofit delegates the build to HiltAuthModule.Companion
 * and passes the result to NetworkUtils2.checkNotNull before returning it.
 */
package com.fenvevo.identity.auth.di;

import app.dialog.NetworkUtils2;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import lf.Retrofit;

import te.OkHttpClient;

import va.Provider;

public final class HiltAuthModule_Companion_ProvideIdentityRetrofitFactory implements Provider<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  /**
   * An already-built Retrofit is an input here. If this provider were this factory itself, get()
   * would call itself without end, so it must resolve to a different binding.
   */
  private final Provider<Retrofit> retrofitProvider;

  public HiltAuthModule_Companion_ProvideIdentityRetrofitFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<Retrofit> retrofitProvider) {
    this.clientProvider = clientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Retrofit get() {
    // Resolution order is client, environment handler, then the input Retrofit. This class keeps
    // no cached result, so each call goes back to the module method.
    return provideIdentityRetrofit(clientProvider.get(), environmentHandlerProvider.get(), retrofitProvider.get());
  }

  public static HiltAuthModule_Companion_ProvideIdentityRetrofitFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<Retrofit> retrofitProvider) {
    return new HiltAuthModule_Companion_ProvideIdentityRetrofitFactory(clientProvider, environmentHandlerProvider, retrofitProvider);
  }

  public static Retrofit provideIdentityRetrofit(OkHttpClient client,
      EnvironmentHandler environmentHandler, Retrofit retrofit) {
    Retrofit identityRetrofit = HiltAuthModule.Companion.provideIdentityRetrofit(client, environmentHandler, retrofit);
    NetworkUtils2.checkNotNull(identityRetrofit);
    return identityRetrofit;
  }
}
