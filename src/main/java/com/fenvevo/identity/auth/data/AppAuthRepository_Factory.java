/*
 * Assembles an AppAuthRepository from four dependencies: a ConfigurationClient, an
 * IdentityStorage, a CoroutinesDispatcherProvider and a LoginMigrationHintApi. create() and the
 * constructor only keep the providers. get() resolves all four in declaration order and forwards
 * them to newInstance(), which calls the repository constructor directly. The factory holds no
 * repository, so each get() yields a newly constructed object.
 */
package com.fenvevo.identity.auth.data;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.identity.auth.data.migration.LoginMigrationHintApi;
import com.fenvevo.identity.auth.data.network.ConfigurationClient;
import com.fenvevo.identity.auth.data.storage.IdentityStorage;

import va.Provider;

public final class AppAuthRepository_Factory implements Provider<AppAuthRepository> {
  private final Provider<ConfigurationClient> configurationClientProvider;

  /**
   * Typed as IdentityStorage, so any binding of that type is what reaches the repository's second
   * constructor parameter.
   */
  private final Provider<IdentityStorage> prefManagerProvider;

  private final Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider;

  private final Provider<LoginMigrationHintApi> loginMigrationHintApiProvider;

  public AppAuthRepository_Factory(Provider<ConfigurationClient> configurationClientProvider,
      Provider<IdentityStorage> prefManagerProvider,
      Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider,
      Provider<LoginMigrationHintApi> loginMigrationHintApiProvider) {
    this.configurationClientProvider = configurationClientProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
    this.loginMigrationHintApiProvider = loginMigrationHintApiProvider;
  }

  @Override
  public AppAuthRepository get() {
    // Providers are queried in the same order as the repository constructor's parameters. If that
    // constructor changes, this call, create() and newInstance() must change together.
    return newInstance(configurationClientProvider.get(), prefManagerProvider.get(), coroutinesDispatcherProvider.get(), loginMigrationHintApiProvider.get());
  }

  public static AppAuthRepository_Factory create(
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<IdentityStorage> prefManagerProvider,
      Provider<CoroutinesDispatcherProvider> coroutinesDispatcherProvider,
      Provider<LoginMigrationHintApi> loginMigrationHintApiProvider) {
    return new AppAuthRepository_Factory(configurationClientProvider, prefManagerProvider, coroutinesDispatcherProvider, loginMigrationHintApiProvider);
  }

  /**
   * Static entry point that skips the providers entirely. Callers must pass already-resolved
   * dependencies.
   */
  public static AppAuthRepository newInstance(ConfigurationClient configurationClient,
      IdentityStorage prefManager, CoroutinesDispatcherProvider coroutinesDispatcherProvider,
      LoginMigrationHintApi loginMigrationHintApi) {
    return new AppAuthRepository(configurationClient, prefManager, coroutinesDispatcherProvider, loginMigrationHintApi);
  }
}
