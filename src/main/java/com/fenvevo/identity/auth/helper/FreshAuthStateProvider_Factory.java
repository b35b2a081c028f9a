/*
 * Provides FreshAuthStateProvider objects the same way: create returns one shared factory, and
 * each get returns a new FreshAuthStateProvider built with no arguments.
 */
package com.fenvevo.identity.auth.helper;

import va.a_2;

public final class FreshAuthStateProvider_Factory implements a_2<FreshAuthStateProvider> {
  @Override
  public FreshAuthStateProvider get() {
    // Nothing is cached, so two calls give two distinct providers; any sharing has to come from
    // the caller.
    return newInstance();
  }

  public static FreshAuthStateProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static FreshAuthStateProvider newInstance() {
    return new FreshAuthStateProvider();
  }

  public static final class InstanceHolder {
    private static final FreshAuthStateProvider_Factory INSTANCE = new FreshAuthStateProvider_Factory();

    private InstanceHolder() {}

    public static FreshAuthStateProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
