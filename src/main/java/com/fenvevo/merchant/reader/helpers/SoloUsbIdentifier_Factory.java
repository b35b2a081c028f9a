/*
 * Creates SoloUsbIdentifier objects from a Context, a UsbManager and a FeatureUtils. get() reads
 * each value from its a_2 source when it runs and passes them to newInstance, which calls the
 * constructor directly. The UsbManager input has the same type that the UsbManager factory in the
 * di.hilt package supplies, so a source backed by that factory can serve here.
 */
package com.fenvevo.merchant.reader.helpers;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.fenvevo.base.common.featureflag.FeatureUtils;

import va.a_2;

public final class SoloUsbIdentifier_Factory implements a_2 {
  private final a_2<Context> contextProvider;

  private final a_2<UsbManager> managerProvider;

  private final a_2<FeatureUtils> featureUtilsProvider;

  public SoloUsbIdentifier_Factory(a_2<Context> contextProvider,
      a_2<UsbManager> managerProvider, a_2<FeatureUtils> featureUtilsProvider) {
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
    this.featureUtilsProvider = featureUtilsProvider;
  }

  @Override
  public SoloUsbIdentifier get() {
    // All three sources are asked on every call, and a new SoloUsbIdentifier is constructed each
    // time.
    return newInstance(contextProvider.get(), managerProvider.get(), featureUtilsProvider.get());
  }

  public static SoloUsbIdentifier_Factory create(a_2<Context> contextProvider,
      a_2<UsbManager> managerProvider, a_2<FeatureUtils> featureUtilsProvider) {
    return new SoloUsbIdentifier_Factory(contextProvider, managerProvider, featureUtilsProvider);
  }

  public static SoloUsbIdentifier newInstance(Context context, UsbManager manager,
      FeatureUtils featureUtils) {
    return new SoloUsbIdentifier(context, manager, featureUtils);
  }
}
