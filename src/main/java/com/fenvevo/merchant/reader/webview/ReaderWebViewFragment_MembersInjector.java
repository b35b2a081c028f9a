package com.fenvevo.merchant.reader.webview;

import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.MembersInjector;

import va.a_2;

public final class ReaderWebViewFragment_MembersInjector implements MembersInjector<ReaderWebViewFragment> {
    private final a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

    public ReaderWebViewFragment_MembersInjector(a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider) {
        this.observabilityAdapterProvider = observabilityAdapterProvider;
    }

    public static MembersInjector<ReaderWebViewFragment> create(a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider) {
        return new ReaderWebViewFragment_MembersInjector(observabilityAdapterProvider);
    }

    public void injectMembers(ReaderWebViewFragment instance) {
        injectObservabilityAdapter(instance, observabilityAdapterProvider.get());
    }

    public static void injectObservabilityAdapter(ReaderWebViewFragment instance, ReaderObservabilityAdapterApi observabilityAdapter) {
        instance.observabilityAdapter = observabilityAdapter;
    }
}
