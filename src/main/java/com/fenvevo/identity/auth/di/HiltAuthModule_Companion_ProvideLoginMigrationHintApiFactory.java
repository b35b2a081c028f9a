/*
 * Creates the LoginMigrationHintApi from a Retrofit. get() resolves the Retrofit provider, then
 * the static provideLoginMigrationHintApi obtains the API from HiltAuthModule.Companion and runs
 * NetworkUtils2.checkNotNull on it.
 */
package com.fenvevo.identity.auth.di;

import app.dialog.NetworkUtils2;

import com.fenvevo.identity.auth.data.migration.LoginMigrationHintApi;

import lf.Retrofit;

import va.Provider;

public final class HiltAuthModule_Companion_ProvideLoginMigrationHintApiFactory implements Provider<LoginMigrationHintApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HiltAuthModule_Companion_ProvideLoginMigrationHintApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginMigrationHintApi get() {
    return provideLoginMigrationHintApi(retrofitProvider.get());
  }

  public static HiltAuthModule_Companion_ProvideLoginMigrationHintApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HiltAuthModule_Companion_ProvideLoginMigrationHintApiFactory(retrofitProvider);
  }

  /**
   * The Retrofit passed in decides which configuration the API is built with. Passing a different
   * Retrofit changes the target the module uses.
   */
  public static LoginMigrationHintApi provideLoginMigrationHintApi(Retrofit retrofit) {
    LoginMigrationHintApi api = HiltAuthModule.Companion.provideLoginMigrationHintApi(retrofit);
    NetworkUtils2.checkNotNull(api);
    return api;
  }
}
