/*
 * Supplies FirebaseWrapperImpl objects through Provider; the wrapper takes no arguments, so get
 * and newInstance each build a fresh one, while create returns one shared factory.
 */
package com.fenvevo.base.analytics.observability;

import javax.inject.Provider;

public final class FirebaseWrapperImpl_Factory implements Provider<FirebaseWrapperImpl> {
  @Override
  public FirebaseWrapperImpl get() {
    return newInstance(
        );
  }

  public static FirebaseWrapperImpl_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebaseWrapperImpl newInstance() {
    return new FirebaseWrapperImpl();
  }

  public static final class InstanceHolder {
    /**
     * Set up on first access to InstanceHolder, so every create call gets this same object.
     */
    private static final FirebaseWrapperImpl_Factory INSTANCE = new FirebaseWrapperImpl_Factory();

    private InstanceHolder() {
    }

    public static FirebaseWrapperImpl_Factory getInstance() {
      return INSTANCE;
    }
  }
}
