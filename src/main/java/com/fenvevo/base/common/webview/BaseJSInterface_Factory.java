/*
 * Supplies BaseJSInterface objects. create() hands back the single factory kept in InstanceHolder,
 * while get() goes through newInstance(), which constructs a fresh interface object each time and
 * caches nothing.
 */
package com.fenvevo.base.common.webview;

import javax.inject.Provider;

public final class BaseJSInterface_Factory implements Provider<BaseJSInterface> {
  @Override
  public BaseJSInterface get() {
    return newInstance();
  }

  public static BaseJSInterface_Factory create() {
    return InstanceHolder.instance();
  }

  public static BaseJSInterface newInstance() {
    return new BaseJSInterface();
  }

  public static final class InstanceHolder {
    private static final BaseJSInterface_Factory INSTANCE = new BaseJSInterface_Factory();

    private InstanceHolder() {}

    public static BaseJSInterface_Factory instance() {
      return INSTANCE;
    }
  }
}
