/*
 * Builds AppAuthForceRefreshTokenProvider objects from five suppliers: the AppAuth
 * AuthorizationService, the auth repository, the observability logger, the error helper and a
 * coroutine dispatcher provider. The constructor and create only store the suppliers. get resolves
 * all five at call time and hands them to newInstance, which calls the constructor. The wiring
 * matches AppAuthTokenProvider_Factory argument for argument, so both token providers receive the
 * same kinds of dependencies.
 */
package com.fenvevo.identity.auth.token;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.auth.helper.AuthErrorHelper;
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger;

import net.openid.appauth.AuthorizationService;

import va.a_2;

public final class AppAuthForceRefreshTokenProvider_Factory implements a_2<AppAuthForceRefreshTokenProvider> {
  private final a_2<AuthorizationService> authorizationServiceProvider;

  private final a_2<AuthRepository> repositoryProvider;

  private final a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

  private final a_2<AuthErrorHelper> authErrorHelperProvider;

  /**
   * Holds the dispatcher source passed on to the token provider. The token provider factories have
   * this field, but AppAuthManager_Factory does not.
   */
  private final a_2<CoroutinesDispatcherProvider> coroutinesDispatcherProvider;

  public AppAuthForceRefreshTokenProvider_Factory(
      a_2<AuthorizationService> authorizationServiceProvider,
      a_2<AuthRepository> repositoryProvider,
      a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider,
      a_2<AuthErrorHelper> authErrorHelperProvider,
      a_2<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
    this.authorizationServiceProvider = authorizationServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.identityObservabilityLoggerProvider = identityObservabilityLoggerProvider;
    this.authErrorHelperProvider = authErrorHelperProvider;
    this.coroutinesDispatcherProvider = coroutinesDispatcherProvider;
  }

  @Override
  public AppAuthForceRefreshTokenProvider get() {
    // A fresh token provider is built on every call. Whether its dependencies are shared depends
    // on what each supplier returns, not on this factory.
    return newInstance(authorizationServiceProvider.get(), repositoryProvider.get(), identityObservabilityLoggerProvider.get(), authErrorHelperProvider.get(), coroutinesDispatcherProvider.get());
  }

  public static AppAuthForceRefreshTokenProvider_Factory create(
      a_2<AuthorizationService> authorizationServiceProvider,
      a_2<AuthRepository> repositoryProvider,
      a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider,
      a_2<AuthErrorHelper> authErrorHelperProvider,
      a_2<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
    return new AppAuthForceRefreshTokenProvider_Factory(authorizationServiceProvider, repositoryProvider, identityObservabilityLoggerProvider, authErrorHelperProvider, coroutinesDispatcherProvider);
  }

  public static AppAuthForceRefreshTokenProvider newInstance(
      AuthorizationService authorizationService, AuthRepository repository,
      IdentityObservabilityLogger identityObservabilityLogger, AuthErrorHelper authErrorHelper,
      CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    // Direct entry point for callers that already hold the five objects; it skips every supplier
    // lookup.
    return new AppAuthForceRefreshTokenProvider(authorizationService, repository, identityObservabilityLogger, authErrorHelper, coroutinesDispatcherProvider);
  }
}
