/*
 * Builds IdentityPrefManager objects from an Android Context, a FreshAuthStateProvider and a Gson
 * instance. The three providers are held until get(), which resolves them in that order and passes
 * them to newInstance() for a direct constructor call.
 */
package com.fenvevo.identity.auth.data.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvevo.identity.auth.helper.FreshAuthStateProvider;

import va.Provider;

public final class IdentityPrefManager_Factory implements Provider<IdentityPrefManager> {
  private final Provider<Context> contextProvider;

  private final Provider<FreshAuthStateProvider> freshAuthStateProvider;

  private final Provider<Gson> gsonProvider;

  public IdentityPrefManager_Factory(Provider<Context> contextProvider,
      Provider<FreshAuthStateProvider> freshAuthStateProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.freshAuthStateProvider = freshAuthStateProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IdentityPrefManager get() {
    // Nothing is cached here, so every call creates a new manager around whatever Context and Gson
    // the providers return.
    return newInstance(contextProvider.get(), freshAuthStateProvider.get(), gsonProvider.get());
  }

  public static IdentityPrefManager_Factory create(Provider<Context> contextProvider,
      Provider<FreshAuthStateProvider> freshAuthStateProvider, Provider<Gson> gsonProvider) {
    return new IdentityPrefManager_Factory(contextProvider, freshAuthStateProvider, gsonProvider);
  }

  /**
   * The Context is passed through as received. Which Context that is depends entirely on the
   * caller or the provider.
   */
  public static IdentityPrefManager newInstance(Context context,
      FreshAuthStateProvider freshAuthStateProvider, Gson gson) {
    return new IdentityPrefManager(context, freshAuthStateProvider, gson);
  }
}
