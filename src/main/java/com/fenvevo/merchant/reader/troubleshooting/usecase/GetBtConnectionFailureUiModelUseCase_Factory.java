/*
 * Provides GetBtConnectionFailureUiModelUseCase objects under the javax.inject Provider contract.
 * The factory is one shared object reached through create(), while get() delegates to
 * newInstance(), which builds a new, argument-free use case each time.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetBtConnectionFailureUiModelUseCase_Factory implements Provider {
  @Override
  public GetBtConnectionFailureUiModelUseCase get() {
    return newInstance();
  }

  public static GetBtConnectionFailureUiModelUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetBtConnectionFailureUiModelUseCase newInstance() {
    return new GetBtConnectionFailureUiModelUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first loaded by create().
     */
    private static final GetBtConnectionFailureUiModelUseCase_Factory INSTANCE = new GetBtConnectionFailureUiModelUseCase_Factory();

    public static GetBtConnectionFailureUiModelUseCase_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
