/*
 * Serves GetReaderNotFoundUiModelUseCase objects through the javax.inject Provider contract with
 * no inputs. One factory is shared through create(), and newInstance() can also be called directly
 * to get a use case without any factory.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetReaderNotFoundUiModelUseCase_Factory implements Provider {
  @Override
  public GetReaderNotFoundUiModelUseCase get() {
    return newInstance();
  }

  public static GetReaderNotFoundUiModelUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetReaderNotFoundUiModelUseCase newInstance() {
    return new GetReaderNotFoundUiModelUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Set when InstanceHolder is first initialized, which happens only once per class loader.
     */
    private static final GetReaderNotFoundUiModelUseCase_Factory INSTANCE = new GetReaderNotFoundUiModelUseCase_Factory();

    public static GetReaderNotFoundUiModelUseCase_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
