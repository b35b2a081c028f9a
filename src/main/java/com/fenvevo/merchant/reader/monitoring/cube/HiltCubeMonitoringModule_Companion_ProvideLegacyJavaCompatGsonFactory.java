/*
 * Turns a Gson taken from gsonProvider into the Gson returned by
 * HiltCubeMonitoringModule.Companion.provideLegacyJavaCompatGson. get() fetches the input, and the
 * static method makes the module call, passes the result through d.k and returns it.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import app.dialog.d;

import com.google.gson.Gson;

import va.a_2;

public final class HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory implements a_2<Gson> {
  private final a_2<Gson> gsonProvider;

  public HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory(
      a_2<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Gson get() {
    // The input Gson is fetched on each get(), so the module method runs again every time this
    // factory is asked for a value.
    return provideLegacyJavaCompatGson(gsonProvider.get());
  }

  public static HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory create(
      a_2<Gson> gsonProvider) {
    return new HiltCubeMonitoringModule_Companion_ProvideLegacyJavaCompatGsonFactory(gsonProvider);
  }

  public static Gson provideLegacyJavaCompatGson(Gson gson) {
    Gson legacyGson = HiltCubeMonitoringModule.Companion.provideLegacyJavaCompatGson(gson);
    d.k(legacyGson);
    return legacyGson;
  }
}
