/*
 * Supplies the ObservabilityProvider returned by
 * HiltCubeMonitoringModule.Companion.provideCubeObservability and takes no inputs. get() and the
 * static provideCubeObservability follow the same path: call the module method, pass the result to
 * d.k, then return it. Whether the same object comes back each time is decided by the module
 * method, not here. create() returns one shared factory from InstanceHolder.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import app.dialog.d;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import va.a_2;

public final class HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory implements a_2<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    return provideCubeObservability();
  }

  public static HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ObservabilityProvider provideCubeObservability() {
    ObservabilityProvider provider = HiltCubeMonitoringModule.Companion.provideCubeObservability();
    // d.k receives the value before it is returned, so this step runs on every call, including
    // direct calls to this static method that bypass get().
    d.k(provider);
    return provider;
  }

  public static final class InstanceHolder {
    private static final HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory INSTANCE = new HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory();

    private InstanceHolder() {}

    public static HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory getInstance() {
      return INSTANCE;
    }
  }
}
