/*
 * Supplies a UsbManager that HiltReaderDependenciesSingletonModule.Companion obtains from a
 * Context. get() resolves the Context from its a_2 source on each call, while the static
 * provideUsbManager takes the Context directly. Both paths pass the result through d.k before
 * returning it.
 */
package com.fenvevo.merchant.reader.di.hilt;

import app.dialog.d;

import android.content.Context;
import android.hardware.usb.UsbManager;

import va.a_2;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory(
      a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UsbManager get() {
    // The Context is fetched here rather than at construction, so the source is asked only when a
    // UsbManager is requested.
    return provideUsbManager(contextProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory create(
      a_2<Context> contextProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory(contextProvider);
  }

  public static UsbManager provideUsbManager(Context context) {
    UsbManager manager = HiltReaderDependenciesSingletonModule.Companion.provideUsbManager(context);
    d.k(manager);
    return manager;
  }
}
