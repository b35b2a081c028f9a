/*
 * Builds JsonRpcLoggerImpl objects from an ObservabilityProvider, an IdentityAuthLoginToggle, a
 * Gson and an EnvironmentHandler. Each input comes from its own held source. The sources are read
 * on every get() and handed to newInstance, which calls the JsonRpcLoggerImpl constructor, so each
 * get() makes a separate logger. Which Gson and ObservabilityProvider arrive depends on how the
 * sources are wired.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import com.google.gson.Gson;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import va.a_2;

public final class JsonRpcLoggerImpl_Factory implements a_2<JsonRpcLoggerImpl> {
  /**
   * Despite its name, this field is the source of ObservabilityProvider values, not an
   * ObservabilityProvider itself; get() calls get() on it to obtain one.
   */
  private final a_2<ObservabilityProvider> observabilityProvider;

  private final a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final a_2<Gson> gsonProvider;

  private final a_2<EnvironmentHandler> environmentHandlerProvider;

  public JsonRpcLoggerImpl_Factory(a_2<ObservabilityProvider> observabilityProvider,
      a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      a_2<Gson> gsonProvider, a_2<EnvironmentHandler> environmentHandlerProvider) {
    this.observabilityProvider = observabilityProvider;
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.gsonProvider = gsonProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public JsonRpcLoggerImpl get() {
    return newInstance(observabilityProvider.get(), identityAuthLoginToggleProvider.get(), gsonProvider.get(), environmentHandlerProvider.get());
  }

  public static JsonRpcLoggerImpl_Factory create(
      a_2<ObservabilityProvider> observabilityProvider,
      a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      a_2<Gson> gsonProvider, a_2<EnvironmentHandler> environmentHandlerProvider) {
    // Makes a new factory on every call rather than sharing one, because each factory carries its
    // own four sources.
    return new JsonRpcLoggerImpl_Factory(observabilityProvider, identityAuthLoginToggleProvider, gsonProvider, environmentHandlerProvider);
  }

  public static JsonRpcLoggerImpl newInstance(ObservabilityProvider observabilityProvider,
      IdentityAuthLoginToggle identityAuthLoginToggle, Gson gson,
      EnvironmentHandler environmentHandler) {
    // Arguments reach the constructor in the order newInstance receives them. If the constructor's
    // parameter order changes, this call and the one in get() must both be updated.
    return new JsonRpcLoggerImpl(observabilityProvider, identityAuthLoginToggle, gson, environmentHandler);
  }
}
