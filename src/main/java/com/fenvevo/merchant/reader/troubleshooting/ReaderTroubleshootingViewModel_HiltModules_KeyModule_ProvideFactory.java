/*
 * Supplies the string from KeyModule.provide through the Provider interface. One stateless
 * instance is shared through InstanceHolder, and get simply delegates to the static provide.
 */
package com.fenvevo.merchant.reader.troubleshooting;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderTroubleshootingViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReaderTroubleshootingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = ReaderTroubleshootingViewModel_HiltModules.KeyModule.provide();
    // Throws if KeyModule ever returns null, so this method never hands back a null key.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final ReaderTroubleshootingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReaderTroubleshootingViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
