/*
 * Builds AppAuthManager objects from six dependency suppliers held by the factory. The constructor
 * and create only store the suppliers, and nothing is resolved until get. get asks every supplier
 * for a value and passes all six, in constructor order, to newInstance. newInstance can also be
 * called directly with ready-made objects, which skips the suppliers entirely.
 */
package com.fenvevo.identity.auth.manager;

import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.auth.helper.AuthErrorHelper;
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger;

import net.openid.appauth.AuthorizationService;

import va.a_2;

public final class AppAuthManager_Factory implements a_2<AppAuthManager> {
  /**
   * Each supplier field is final and set once in the constructor. The factory keeps no other
   * state, so one factory can serve many get calls.
   */
  private final a_2<AuthorizationService> authorizationServiceProvider;

  private final a_2<AuthRepository> repositoryProvider;

  private final a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

  private final a_2<AuthErrorHelper> authErrorHelperProvider;

  private final a_2<AuthConfig> authConfigProvider;

  private final a_2<EnvironmentHandler> environmentHandlerProvider;

  public AppAuthManager_Factory(a_2<AuthorizationService> authorizationServiceProvider,
      a_2<AuthRepository> repositoryProvider,
      a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider,
      a_2<AuthErrorHelper> authErrorHelperProvider, a_2<AuthConfig> authConfigProvider,
      a_2<EnvironmentHandler> environmentHandlerProvider) {
    this.authorizationServiceProvider = authorizationServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.identityObservabilityLoggerProvider = identityObservabilityLoggerProvider;
    this.authErrorHelperProvider = authErrorHelperProvider;
    this.authConfigProvider = authConfigProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public AppAuthManager get() {
    // Suppliers are queried on every call, in the listed order. A supplier that builds new objects
    // therefore yields a new AuthorizationService, repository and so on for each manager. An
    // exception from any supplier ends the call before the manager exists.
    return newInstance(authorizationServiceProvider.get(), repositoryProvider.get(), identityObservabilityLoggerProvider.get(), authErrorHelperProvider.get(), authConfigProvider.get(), environmentHandlerProvider.get());
  }

  public static AppAuthManager_Factory create(
      a_2<AuthorizationService> authorizationServiceProvider,
      a_2<AuthRepository> repositoryProvider,
      a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider,
      a_2<AuthErrorHelper> authErrorHelperProvider, a_2<AuthConfig> authConfigProvider,
      a_2<EnvironmentHandler> environmentHandlerProvider) {
    return new AppAuthManager_Factory(authorizationServiceProvider, repositoryProvider, identityObservabilityLoggerProvider, authErrorHelperProvider, authConfigProvider, environmentHandlerProvider);
  }

  public static AppAuthManager newInstance(AuthorizationService authorizationService,
      AuthRepository repository, IdentityObservabilityLogger identityObservabilityLogger,
      AuthErrorHelper authErrorHelper, AuthConfig authConfig,
      EnvironmentHandler environmentHandler) {
    // Arguments are passed in the order of the AppAuthManager constructor parameters. When a
    // dependency is added or reordered, this call, get, create and the constructor must all change
    // together.
    return new AppAuthManager(authorizationService, repository, identityObservabilityLogger, authErrorHelper, authConfig, environmentHandler);
  }
}
