/*
 * Assembles AppAuthTokenProvider objects. Five suppliers are stored at construction, through
 * either the public constructor or create, and stay fixed after that. Each get resolves them in
 * field order and forwards the results to newInstance. The parameter list is identical to that of
 * AppAuthForceRefreshTokenProvider_Factory.
 */
package com.fenvevo.identity.auth.token;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.auth.helper.AuthErrorHelper;
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger;

import net.openid.appauth.AuthorizationService;

import va.a_2;

public final class AppAuthTokenProvider_Factory implements a_2<AppAuthTokenProvider> {
  /**
   * Supplier of AppAuth's AuthorizationService. Like the other four fields, it is final and read
   * only in get.
   */
  private final a_2<AuthorizationService> authorizationServiceProvider;

  private final a_2<AuthRepository> repositoryProvider;

  private final a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

  private final a_2<AuthErrorHelper> authErrorHelperProvider;

  private final a_2<CoroutinesDispatcherProvider> coroutinesDispatcherProvider;

  public AppAuthTokenProvider_Factory(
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
  public AppAuthTokenProvider get() {
    // Every supplier is resolved on each call, so building the dependencies costs the same every
    // time unless the suppliers cache. A supplier that throws stops construction, and no provider
    // is returned.
    return newInstance(authorizationServiceProvider.get(), repositoryProvider.get(), identityObservabilityLoggerProvider.get(), authErrorHelperProvider.get(), coroutinesDispatcherProvider.get());
  }

  public static AppAuthTokenProvider_Factory create(
      a_2<AuthorizationService> authorizationServiceProvider,
      a_2<AuthRepository> repositoryProvider,
      a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider,
      a_2<AuthErrorHelper> authErrorHelperProvider,
      a_2<CoroutinesDispatcherProvider> coroutinesDispatcherProvider) {
    return new AppAuthTokenProvider_Factory(authorizationServiceProvider, repositoryProvider, identityObservabilityLoggerProvider, authErrorHelperProvider, coroutinesDispatcherProvider);
  }

  public static AppAuthTokenProvider newInstance(AuthorizationService authorizationService,
      AuthRepository repository, IdentityObservabilityLogger identityObservabilityLogger,
      AuthErrorHelper authErrorHelper,
      CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
    // Arguments are forwarded in constructor order. When the constructor gains or reorders a
    // parameter, this call, get, create and the constructor above must all change together.
    return new AppAuthTokenProvider(authorizationService, repository, identityObservabilityLogger, authErrorHelper, coroutinesDispatcherProvider);
  }
}
