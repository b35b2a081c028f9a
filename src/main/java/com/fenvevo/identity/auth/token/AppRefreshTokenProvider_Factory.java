/*
 * Builds AppRefreshTokenProvider objects from four suppliers: a TokenProvider, a TaskScheduler,
 * the auth repository and the observability logger. Unlike the other token factories, it takes no
 * AuthorizationService or dispatcher. Instead, the token source arrives as an already-built
 * TokenProvider. get resolves all four on each call and passes them to newInstance.
 */
package com.fenvevo.identity.auth.token;

import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.auth.helper.TaskScheduler;
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger;

import va.a_2;

public final class AppRefreshTokenProvider_Factory implements a_2<AppRefreshTokenProvider> {
  /**
   * Supplier of the TokenProvider given to the refresh provider. Which implementation it returns
   * is decided by whoever passes in this supplier, not by this factory.
   */
  private final a_2<TokenProvider> tokenProvider;

  private final a_2<TaskScheduler> taskSchedulerProvider;

  private final a_2<AuthRepository> repositoryProvider;

  private final a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

  public AppRefreshTokenProvider_Factory(a_2<TokenProvider> tokenProvider,
      a_2<TaskScheduler> taskSchedulerProvider,
      a_2<AuthRepository> repositoryProvider,
      a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider) {
    this.tokenProvider = tokenProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.repositoryProvider = repositoryProvider;
    this.identityObservabilityLoggerProvider = identityObservabilityLoggerProvider;
  }

  @Override
  public AppRefreshTokenProvider get() {
    // Resolves the TokenProvider first, then the scheduler, repository and logger, each time a
    // provider is built.
    return newInstance(tokenProvider.get(), taskSchedulerProvider.get(), repositoryProvider.get(), identityObservabilityLoggerProvider.get());
  }

  public static AppRefreshTokenProvider_Factory create(a_2<TokenProvider> tokenProvider,
      a_2<TaskScheduler> taskSchedulerProvider,
      a_2<AuthRepository> repositoryProvider,
      a_2<IdentityObservabilityLogger> identityObservabilityLoggerProvider) {
    return new AppRefreshTokenProvider_Factory(tokenProvider, taskSchedulerProvider, repositoryProvider, identityObservabilityLoggerProvider);
  }

  public static AppRefreshTokenProvider newInstance(TokenProvider tokenProvider,
      TaskScheduler taskScheduler, AuthRepository repository,
      IdentityObservabilityLogger identityObservabilityLogger) {
    return new AppRefreshTokenProvider(tokenProvider, taskScheduler, repository, identityObservabilityLogger);
  }
}
