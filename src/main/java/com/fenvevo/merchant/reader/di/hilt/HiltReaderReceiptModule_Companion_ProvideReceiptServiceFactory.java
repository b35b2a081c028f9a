/*
 * Builds a ReceiptsService from five inputs: an IdentityModel, a TokenProvider, an
 * IdentityAuthLoginToggle, a DeviceInformation and a value of type u. Each input comes from its
 * own a_2 source stored in a field. get() resolves all five in that order on every call and hands
 * them to the static provideReceiptService. That method hands construction to
 * HiltReaderReceiptModule.Companion and passes the service through d.k before returning it.
 */
package com.fenvevo.merchant.reader.di.hilt;

import app.dialog.d;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.identity.auth.token.TokenProvider;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.receipts.core.ReceiptsService;

import te.u;

import va.a_2;

public final class HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory implements a_2 {
  private final a_2<IdentityModel> identityModelProvider;

  private final a_2<TokenProvider> tokenProvider;

  private final a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final a_2<DeviceInformation> deviceInformationProvider;

  /**
   * Source for the u value, named okHttpClient as it stands; the value is passed through unchanged
   * as the last argument to HiltReaderReceiptModule.Companion.
   */
  private final a_2<u> okHttpClientProvider;

  public HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory(
      a_2<IdentityModel> identityModelProvider, a_2<TokenProvider> tokenProvider,
      a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      a_2<DeviceInformation> deviceInformationProvider,
      a_2<u> okHttpClientProvider) {
    this.identityModelProvider = identityModelProvider;
    this.tokenProvider = tokenProvider;
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ReceiptsService get() {
    // Every call resolves all five sources again and asks the module again; this factory holds no
    // built ReceiptsService between calls.
    return provideReceiptService(identityModelProvider.get(), tokenProvider.get(), identityAuthLoginToggleProvider.get(), deviceInformationProvider.get(), okHttpClientProvider.get());
  }

  public static HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory create(
      a_2<IdentityModel> identityModelProvider, a_2<TokenProvider> tokenProvider,
      a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      a_2<DeviceInformation> deviceInformationProvider,
      a_2<u> okHttpClientProvider) {
    return new HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory(identityModelProvider, tokenProvider, identityAuthLoginToggleProvider, deviceInformationProvider, okHttpClientProvider);
  }

  /**
   * Lets callers that already hold all five values skip the sources. All five parameter types
   * differ, so passing them in the wrong order fails type checking rather than silently mixing
   * them up.
   */
  public static ReceiptsService provideReceiptService(IdentityModel identityModel,
      TokenProvider tokenProvider, IdentityAuthLoginToggle identityAuthLoginToggle,
      DeviceInformation deviceInformation, u okHttpClient) {
    ReceiptsService service = HiltReaderReceiptModule.Companion.provideReceiptService(identityModel, tokenProvider, identityAuthLoginToggle, deviceInformation, okHttpClient);
    d.k(service);
    return service;
  }
}
