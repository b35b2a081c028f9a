/*
 * Supplies the AuthorizationService object used by the auth module. get() resolves the Context
 * provider and calls the static provideAuthorizationService, which delegates to
 * HiltAuthModule.Companion and runs NetworkUtils2.checkNotNull on the service before returning it.
 */
package com.fenvevo.identity.auth.di;

import app.dialog.NetworkUtils2;

import android.content.Context;

import net.openid.appauth.AuthorizationService;

import va.Provider;

public final class HiltAuthModule_Companion_ProvideAuthorizationServiceFactory implements Provider<AuthorizationService> {
  private final Provider<Context> contextProvider;

  public HiltAuthModule_Companion_ProvideAuthorizationServiceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthorizationService get() {
    return provideAuthorizationService(contextProvider.get());
  }

  public static HiltAuthModule_Companion_ProvideAuthorizationServiceFactory create(
      Provider<Context> contextProvider) {
    return new HiltAuthModule_Companion_ProvideAuthorizationServiceFactory(contextProvider);
  }

  /**
   * No caching happens in this class, so each call asks the module for a service again.
   */
  public static AuthorizationService provideAuthorizationService(Context context) {
    AuthorizationService service = HiltAuthModule.Companion.provideAuthorizationService(context);
    NetworkUtils2.checkNotNull(service);
    return service;
  }
}
