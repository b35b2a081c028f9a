/*
 * Builds NetworkUtils objects from an EndpointResolver and an HttpClient. A provider is kept for
 * each, and both are resolved on every get before being handed to newInstance.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.helpers.EndpointResolver;

import http.HttpClient;

import inject.Provider;

public final class NetworkUtils_Factory implements Provider {
  private final Provider<EndpointResolver> endpointResolverProvider;

  private final Provider<HttpClient> okHttpClientProvider;

  public NetworkUtils_Factory(Provider<EndpointResolver> endpointResolverProvider,
      Provider<HttpClient> okHttpClientProvider) {
    this.endpointResolverProvider = endpointResolverProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkUtils get() {
    // The EndpointResolver is fetched before the HttpClient because Java evaluates arguments left
    // to right, and their order must match the NetworkUtils constructor.
    return newInstance(endpointResolverProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkUtils_Factory create(Provider<EndpointResolver> endpointResolverProvider,
      Provider<HttpClient> okHttpClientProvider) {
    return new NetworkUtils_Factory(endpointResolverProvider, okHttpClientProvider);
  }

  public static NetworkUtils newInstance(EndpointResolver endpointResolver,
      HttpClient okHttpClient) {
    return new NetworkUtils(endpointResolver, okHttpClient);
  }
}
