/*
 * Creates ReaderTroubleshootingViewModel objects through the no-argument constructor, returning a
 * new one on every get call.
 */
package com.fenvevo.merchant.reader.troubleshooting;

import javax.inject.Provider;

public final class ReaderTroubleshootingViewModel_Factory implements Provider<ReaderTroubleshootingViewModel> {
  @Override
  public ReaderTroubleshootingViewModel get() {
    return newInstance();
  }

  public static ReaderTroubleshootingViewModel_Factory create() {
    // The factory keeps no state, so create hands out one shared instance, which is built the
    // first time InstanceHolder is used.
    return InstanceHolder.INSTANCE;
  }

  public static ReaderTroubleshootingViewModel newInstance() {
    return new ReaderTroubleshootingViewModel();
  }

  public static final class InstanceHolder {
    private static final ReaderTroubleshootingViewModel_Factory INSTANCE = new ReaderTroubleshootingViewModel_Factory();

    private InstanceHolder() {
    }
  }
}
