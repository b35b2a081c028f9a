/*
 * Supplies CoroutinesDispatcherProvider objects through the Provider interface. create always
 * hands back the one shared factory kept in InstanceHolder, while get and newInstance build a new
 * provider on every call.
 */
package com.fenvevo.base;

import javax.inject.Provider;

public final class CoroutinesDispatcherProvider_Factory implements Provider {
  @Override
  public CoroutinesDispatcherProvider get() {
    return newInstance();
  }

  public static CoroutinesDispatcherProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutinesDispatcherProvider newInstance() {
    return new CoroutinesDispatcherProvider();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first used, by Java class initialisation, so create
     * needs no locking of its own.
     */
    private static final CoroutinesDispatcherProvider_Factory INSTANCE = new CoroutinesDispatcherProvider_Factory();

    private InstanceHolder() {}

    public static CoroutinesDispatcherProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
