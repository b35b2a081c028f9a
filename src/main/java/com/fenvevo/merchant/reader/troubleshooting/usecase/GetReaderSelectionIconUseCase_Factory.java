/*
 * Produces GetReaderSelectionIconUseCase objects as a javax.inject Provider with no dependencies.
 * The single factory comes from create(), while get() returns a newly constructed use case on
 * every call, so callers never share one.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetReaderSelectionIconUseCase_Factory implements Provider {
  @Override
  public GetReaderSelectionIconUseCase get() {
    return newInstance();
  }

  public static GetReaderSelectionIconUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetReaderSelectionIconUseCase newInstance() {
    return new GetReaderSelectionIconUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Held in its own class so the JVM builds it only on first use.
     */
    private static final GetReaderSelectionIconUseCase_Factory INSTANCE = new GetReaderSelectionIconUseCase_Factory();

    public static GetReaderSelectionIconUseCase_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
