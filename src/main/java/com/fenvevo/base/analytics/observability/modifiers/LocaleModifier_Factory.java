/*
 * Builds LocaleModifier objects. Each get() call asks the stored source for a LocaleUtils and
 * passes it straight to the constructor through newInstance.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.util.LocaleUtils;

import va.a_2;

public final class LocaleModifier_Factory implements a_2<LocaleModifier> {
  private final a_2<LocaleUtils> localeUtilsProvider;

  public LocaleModifier_Factory(a_2<LocaleUtils> localeUtilsProvider) {
    this.localeUtilsProvider = localeUtilsProvider;
  }

  @Override
  public LocaleModifier get() {
    // The source is read on every call, so each modifier gets whatever LocaleUtils the source
    // returns at that moment.
    return newInstance(localeUtilsProvider.get());
  }

  public static LocaleModifier_Factory create(a_2<LocaleUtils> localeUtilsProvider) {
    return new LocaleModifier_Factory(localeUtilsProvider);
  }

  public static LocaleModifier newInstance(LocaleUtils localeUtils) {
    return new LocaleModifier(localeUtils);
  }
}
