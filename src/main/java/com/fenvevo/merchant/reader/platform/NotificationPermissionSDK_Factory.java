/*
 * Creates NotificationPermissionSDK objects, which need no dependencies. create() returns the one
 * factory kept in InstanceHolder, and each get() delegates to newInstance(), which calls the
 * no-argument constructor again every time.
 */
package com.fenvevo.merchant.reader.platform;

import va.a_2;

public final class NotificationPermissionSDK_Factory implements a_2<NotificationPermissionSDK> {
  @Override
  public NotificationPermissionSDK get() {
    return newInstance();
  }

  public static NotificationPermissionSDK_Factory create() {
    return InstanceHolder.instance();
  }

  public static NotificationPermissionSDK newInstance() {
    return new NotificationPermissionSDK();
  }

  public static final class InstanceHolder {
    private static final NotificationPermissionSDK_Factory INSTANCE = new NotificationPermissionSDK_Factory();

    private InstanceHolder() {}

    public static NotificationPermissionSDK_Factory instance() {
      return INSTANCE;
    }
  }
}
