/*
 * Builds MerchantEnvironmentModifier objects from a UserDetailsProvider source and an
 * EnvironmentHandler source kept in final fields. Each get() call gives both sources to b_2.a and
 * passes the results, user details first, to the constructor through newInstance.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.base.common.environment.EnvironmentHandler;

import t9.b_2;

import va.a_2;

public final class MerchantEnvironmentModifier_Factory implements a_2<MerchantEnvironmentModifier> {
  private final a_2<UserDetailsProvider> userDetailsProvider;

  private final a_2<EnvironmentHandler> environmentHandlerProvider;

  public MerchantEnvironmentModifier_Factory(a_2<UserDetailsProvider> userDetailsProvider,
      a_2<EnvironmentHandler> environmentHandlerProvider) {
    this.userDetailsProvider = userDetailsProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public MerchantEnvironmentModifier get() {
    // Neither source is read through its own get() here. Only the values returned by b_2.a reach
    // the constructor.
    return newInstance(b_2.a(userDetailsProvider), b_2.a(environmentHandlerProvider));
  }

  public static MerchantEnvironmentModifier_Factory create(
      a_2<UserDetailsProvider> userDetailsProvider,
      a_2<EnvironmentHandler> environmentHandlerProvider) {
    return new MerchantEnvironmentModifier_Factory(userDetailsProvider, environmentHandlerProvider);
  }

  /**
   * This lets a caller holding n9.a_2 values build a modifier without creating a factory.
   */
  public static MerchantEnvironmentModifier newInstance(n9.a_2<UserDetailsProvider> userDetailsProvider,
      n9.a_2<EnvironmentHandler> environmentHandler) {
    return new MerchantEnvironmentModifier(userDetailsProvider, environmentHandler);
  }
}
