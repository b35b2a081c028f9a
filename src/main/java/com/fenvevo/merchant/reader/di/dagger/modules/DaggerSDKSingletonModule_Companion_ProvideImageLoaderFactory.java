/*
 * Builds an ImageLoader from a Context and a PrinterState supplied by two injected providers.
 * Unlike the parameterless factories, each create call makes a new factory that wraps the
 * providers it is given. Every get call pulls a value from both providers and passes them to the
 * module's companion method. That result is passed to ProvisionChecks.requireProvided before it is
 * returned.
 */
package com.fenvevo.merchant.reader.di.dagger.modules;

import android.content.Context;

import checks.ProvisionChecks;

import images.ImageLoader;

import net.PrinterState;

import providers.ValueProvider;

public final class DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory implements ValueProvider<ImageLoader> {
  private final ValueProvider<Context> contextProvider;

  private final ValueProvider<PrinterState> okHttpClientProvider;

  public DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(
      ValueProvider<Context> contextProvider, ValueProvider<PrinterState> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImageLoader get() {
    // Queries contextProvider before okHttpClientProvider, because Java evaluates arguments left
    // to right, and it queries both again on every get call.
    return provideImageLoader(contextProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Makes a new factory each time, because the factory depends on the providers passed in.
   */
  public static DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory create(
      ValueProvider<Context> contextProvider, ValueProvider<PrinterState> okHttpClientProvider) {
    return new DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(contextProvider, okHttpClientProvider);
  }

  /**
   * Can be called directly with values that are already resolved, skipping the providers.
   */
  public static ImageLoader provideImageLoader(Context context, PrinterState okHttpClient) {
    ImageLoader imageLoader = DaggerSDKSingletonModule.Companion.provideImageLoader(context, okHttpClient);
    ProvisionChecks.requireProvided(imageLoader);
    return imageLoader;
  }
}
