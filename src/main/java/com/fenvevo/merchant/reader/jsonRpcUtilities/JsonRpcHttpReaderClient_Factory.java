/*
 * Assembles a JsonRpcHttpReaderClient from five collaborators: an Analytics tracker, a
 * ReaderObservabilityAdapterApi, a JsonRpcLogger, a u value held as httpClientProvider, and
 * DeviceInformation. The factory keeps one source per collaborator. On each get(), it draws one
 * value from each source and passes them to newInstance, which calls the client constructor.
 * create() and the public constructor build the same kind of factory, and newInstance can be
 * called directly when all five values are already at hand.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import te.u;

import va.a_2;

public final class JsonRpcHttpReaderClient_Factory implements a_2<JsonRpcHttpReaderClient> {
  /**
   * Each of the five fields holds the source for one constructor argument. They are final and set
   * only in the constructor, so a factory's wiring never changes after it is built.
   */
  private final a_2<Analytics> analyticsTrackerProvider;

  private final a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  private final a_2<JsonRpcLogger> jsonRpcLoggerProvider;

  private final a_2<u> httpClientProvider;

  private final a_2<DeviceInformation> deviceInformationProvider;

  public JsonRpcHttpReaderClient_Factory(a_2<Analytics> analyticsTrackerProvider,
      a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      a_2<JsonRpcLogger> jsonRpcLoggerProvider, a_2<u> httpClientProvider,
      a_2<DeviceInformation> deviceInformationProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.jsonRpcLoggerProvider = jsonRpcLoggerProvider;
    this.httpClientProvider = httpClientProvider;
    this.deviceInformationProvider = deviceInformationProvider;
  }

  @Override
  public JsonRpcHttpReaderClient get() {
    // The five sources are read in constructor-argument order on every call, so each get() yields
    // a new client built from whatever values the sources return then. The argument order here
    // must stay in step with newInstance and the JsonRpcHttpReaderClient constructor.
    return newInstance(analyticsTrackerProvider.get(), observabilityAdapterProvider.get(), jsonRpcLoggerProvider.get(), httpClientProvider.get(), deviceInformationProvider.get());
  }

  public static JsonRpcHttpReaderClient_Factory create(
      a_2<Analytics> analyticsTrackerProvider,
      a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      a_2<JsonRpcLogger> jsonRpcLoggerProvider, a_2<u> httpClientProvider,
      a_2<DeviceInformation> deviceInformationProvider) {
    // Each call returns a separate factory that holds exactly the five sources passed in.
    return new JsonRpcHttpReaderClient_Factory(analyticsTrackerProvider, observabilityAdapterProvider, jsonRpcLoggerProvider, httpClientProvider, deviceInformationProvider);
  }

  public static JsonRpcHttpReaderClient newInstance(Analytics analyticsTracker,
      ReaderObservabilityAdapterApi observabilityAdapter, JsonRpcLogger jsonRpcLogger,
      u httpClient, DeviceInformation deviceInformation) {
    return new JsonRpcHttpReaderClient(analyticsTracker, observabilityAdapter, jsonRpcLogger, httpClient, deviceInformation);
  }
}
