/*
 * Produces DeviceInformation from a Context and an IdentityModel by handing construction to
 * HiltReaderMobileDeviceModule.Companion. get() reads both a_2 sources when it is called, Context
 * first and then IdentityModel. It passes them to the static provideDeviceInformation, which sends
 * the built value through d.k before returning it. The constructor and create() only store the
 * sources, so nothing is resolved until get() runs.
 */
package com.fenvevo.merchant.reader.di.hilt;

import app.dialog.d;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import va.a_2;

public final class HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory implements a_2 {
  private final a_2<Context> contextProvider;

  private final a_2<IdentityModel> identityModelProvider;

  public HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory(
      a_2<Context> contextProvider, a_2<IdentityModel> identityModelProvider) {
    this.contextProvider = contextProvider;
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public DeviceInformation get() {
    // The Context comes first and the IdentityModel second, matching the parameter order of
    // provideDeviceInformation.
    return provideDeviceInformation(contextProvider.get(), identityModelProvider.get());
  }

  public static HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory create(
      a_2<Context> contextProvider, a_2<IdentityModel> identityModelProvider) {
    return new HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory(contextProvider, identityModelProvider);
  }

  public static DeviceInformation provideDeviceInformation(Context context,
      IdentityModel identityModel) {
    DeviceInformation information = HiltReaderMobileDeviceModule.Companion.provideDeviceInformation(context, identityModel);
    d.k(information);
    return information;
  }
}
