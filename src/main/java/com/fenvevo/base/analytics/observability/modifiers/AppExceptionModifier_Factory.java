/*
 * Creates AppExceptionModifier objects with no arguments. get() and newInstance() each return a
 * fresh object, while create() always returns the single factory held by InstanceHolder.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import va.a_2;

public final class AppExceptionModifier_Factory implements a_2<AppExceptionModifier> {
  @Override
  public AppExceptionModifier get() {
    return newInstance();
  }

  public static AppExceptionModifier_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppExceptionModifier newInstance() {
    return new AppExceptionModifier();
  }

  public static final class InstanceHolder {
    private static final AppExceptionModifier_Factory INSTANCE = new AppExceptionModifier_Factory();

    private InstanceHolder() {}
  }
}
