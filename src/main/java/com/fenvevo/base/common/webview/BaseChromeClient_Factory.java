/*
 * Supplies BaseChromeClient objects. create() returns the one shared factory held by
 * InstanceHolder. get() and newInstance() both build a new client with no arguments, so callers
 * never get a reused instance.
 */
package com.fenvevo.base.common.webview;

import javax.inject.Provider;

public final class BaseChromeClient_Factory implements Provider<BaseChromeClient> {
  @Override
  public BaseChromeClient get() {
    return newInstance();
  }

  public static BaseChromeClient_Factory create() {
    return InstanceHolder.instance();
  }

  public static BaseChromeClient newInstance() {
    return new BaseChromeClient();
  }

  /**
   * Static-holder idiom: INSTANCE is created when the JVM initializes this nested class, which
   * first happens through instance().
   */
  public static final class InstanceHolder {
    private static final BaseChromeClient_Factory INSTANCE = new BaseChromeClient_Factory();

    private InstanceHolder() {}

    public static BaseChromeClient_Factory instance() {
      return INSTANCE;
    }
  }
}
