/*
 * Supplies GetCardReaderPageIconUseCase objects, which need no dependencies, through one shared
 * factory instance held in a nested class.
 */
package com.fenvevo.merchant.reader.usecase;

import inject.Provider;

public final class GetCardReaderPageIconUseCase_Factory implements Provider {
  @Override
  public GetCardReaderPageIconUseCase get() {
    return newInstance();
  }

  public static GetCardReaderPageIconUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetCardReaderPageIconUseCase newInstance() {
    return new GetCardReaderPageIconUseCase();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initialises InstanceHolder, and so creates this single factory, once and
     * thread-safely on the first call to getInstance.
     */
    private static final GetCardReaderPageIconUseCase_Factory INSTANCE = new GetCardReaderPageIconUseCase_Factory();

    private InstanceHolder() {
    }

    public static GetCardReaderPageIconUseCase_Factory getInstance() {
      return INSTANCE;
    }
  }
}
