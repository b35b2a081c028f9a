/*
 * Dagger members injector that fills the observabilityAdapter field of a ReaderWebViewFragment
 * from a Provider. injectMembers pulls a value on each call, and the static
 * injectObservabilityAdapter lets callers assign a given adapter directly.
 */
package com.fenvevo.merchant.reader.webview;

import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderWebViewFragment_MembersInjector implements MembersInjector<ReaderWebViewFragment> {
    private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

    public ReaderWebViewFragment_MembersInjector(Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider) {
        this.observabilityAdapterProvider = observabilityAdapterProvider;
    }

    public static MembersInjector<ReaderWebViewFragment> create(Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider) {
        return new ReaderWebViewFragment_MembersInjector(observabilityAdapterProvider);
    }

    public void injectMembers(ReaderWebViewFragment instance) {
        // Each call asks the provider again, so whether fragments share one adapter depends on how
        // the provider's binding is scoped.
        injectObservabilityAdapter(instance, observabilityAdapterProvider.get());
    }

    public static void injectObservabilityAdapter(ReaderWebViewFragment instance, ReaderObservabilityAdapterApi observabilityAdapter) {
        instance.observabilityAdapter = observabilityAdapter;
    }
}
