/*
 * Supplies AuthErrorHelper objects through one shared factory: create returns the instance held by
 * InstanceHolder, and each get builds a new helper through newInstance.
 */
package com.fenvevo.identity.auth.helper;

import va.a_2;

public final class AuthErrorHelper_Factory implements a_2<AuthErrorHelper> {
  @Override
  public AuthErrorHelper get() {
    return newInstance();
  }

  public static AuthErrorHelper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static AuthErrorHelper newInstance() {
    return new AuthErrorHelper();
  }

  public static final class InstanceHolder {
    /**
     * Built once, when the JVM first initializes InstanceHolder, so create needs no locking to
     * share it.
     */
    private static final AuthErrorHelper_Factory INSTANCE = new AuthErrorHelper_Factory();

    private InstanceHolder() {}

    public static AuthErrorHelper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
