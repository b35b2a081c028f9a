/*
 * Supplies an OrderModel that needs no inputs: get() and the static provideOrderModel both obtain
 * it from HiltReaderDependenciesSingletonModule.Companion and pass it through d.k before returning
 * it.
 */
package com.fenvevo.merchant.reader.di.hilt;

import app.dialog.d;

import com.fenvevo.merchant.reader.models.OrderModel;

import va.a_2;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory implements a_2 {
  @Override
  public OrderModel get() {
    return provideOrderModel();
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory create(
      ) {
    // The factory has no state, so create() returns the one shared instance instead of allocating
    // a new factory on each call.
    return InstanceHolder.getInstance();
  }

  public static OrderModel provideOrderModel() {
    OrderModel model = HiltReaderDependenciesSingletonModule.Companion.provideOrderModel();
    d.k(model);
    return model;
  }

  public static final class InstanceHolder {
    /**
     * The JVM builds this once, when InstanceHolder is first initialized on the first
     * getInstance() call, and class initialization makes that thread-safe.
     */
    private static final HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory INSTANCE = new HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory();

    private InstanceHolder() {
    }

    public static HiltReaderDependenciesSingletonModule_Companion_ProvideOrderModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
