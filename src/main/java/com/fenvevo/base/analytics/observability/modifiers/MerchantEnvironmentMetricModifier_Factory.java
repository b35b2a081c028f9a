/*
 * Builds MerchantEnvironmentMetricModifier objects from two stored sources, one for
 * UserDetailsProvider and one for EnvironmentHandler. get() passes each source through b_2.a
 * without reading it, then hands both results to newInstance in that order. create() makes a new
 * factory on every call, unlike the holder-based factories.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.base.common.environment.EnvironmentHandler;

import t9.b_2;

import va.a_2;

public final class MerchantEnvironmentMetricModifier_Factory implements a_2<MerchantEnvironmentMetricModifier> {
  private final a_2<UserDetailsProvider> userDetailsProvider;

  private final a_2<EnvironmentHandler> environmentHandlerProvider;

  public MerchantEnvironmentMetricModifier_Factory(
      a_2<UserDetailsProvider> userDetailsProvider,
      a_2<EnvironmentHandler> environmentHandlerProvider) {
    this.userDetailsProvider = userDetailsProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public MerchantEnvironmentMetricModifier get() {
    // The first argument must derive from the user-details source and the second from the
    // environment source, because newInstance takes them in that order.
    return newInstance(b_2.a(userDetailsProvider), b_2.a(environmentHandlerProvider));
  }

  public static MerchantEnvironmentMetricModifier_Factory create(
      a_2<UserDetailsProvider> userDetailsProvider,
      a_2<EnvironmentHandler> environmentHandlerProvider) {
    return new MerchantEnvironmentMetricModifier_Factory(userDetailsProvider, environmentHandlerProvider);
  }

  /**
   * This is the direct construction path. It takes already-wrapped n9.a_2 values and only forwards
   * them to the constructor.
   */
  public static MerchantEnvironmentMetricModifier newInstance(
      n9.a_2<UserDetailsProvider> userDetailsProvider,
      n9.a_2<EnvironmentHandler> environmentHandler) {
    return new MerchantEnvironmentMetricModifier(userDetailsProvider, environmentHandler);
  }
}
