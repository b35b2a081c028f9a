/*
 * Builds NetworkModifier objects. get() fetches a Context from the stored source and passes it to
 * the constructor through newInstance.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import va.a_2;

public final class NetworkModifier_Factory implements a_2<NetworkModifier> {
  private final a_2<Context> contextProvider;

  public NetworkModifier_Factory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkModifier get() {
    // The context is fetched fresh on each call, so every new modifier receives the source's
    // current result.
    return newInstance(contextProvider.get());
  }

  public static NetworkModifier_Factory create(a_2<Context> contextProvider) {
    return new NetworkModifier_Factory(contextProvider);
  }

  public static NetworkModifier newInstance(Context context) {
    return new NetworkModifier(context);
  }
}
