/*
 * Builds LoginTracerImpl objects from two held a_2 sources, one for ObservabilityProvider and one
 * for NetworkTracingSpanController. get pulls one value from each source per call and passes them
 * to newInstance, which calls the constructor, so repeated get calls give distinct tracers. create
 * is a static shortcut for the constructor, and newInstance skips the sources entirely.
 */
package com.fenvevo.identity.auth.tracking;

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import va.a_2;

public final class LoginTracerImpl_Factory implements a_2<LoginTracerImpl> {
    private final a_2<ObservabilityProvider> observabilityProvider;
    private final a_2<NetworkTracingSpanController> networkTracingSpanControllerProvider;

    public LoginTracerImpl_Factory(
            a_2<ObservabilityProvider> observabilityProvider,
            a_2<NetworkTracingSpanController> networkTracingSpanControllerProvider
    ) {
        this.observabilityProvider = observabilityProvider;
        this.networkTracingSpanControllerProvider = networkTracingSpanControllerProvider;
    }

    @Override
    public LoginTracerImpl get() {
        // Sources are read in field order, observability first; a failure in either get stops
        // construction before LoginTracerImpl is created.
        return newInstance(this.observabilityProvider.get(), this.networkTracingSpanControllerProvider.get());
    }

    public static LoginTracerImpl_Factory create(
            a_2<ObservabilityProvider> observabilityProvider,
            a_2<NetworkTracingSpanController> networkTracingSpanControllerProvider
    ) {
        return new LoginTracerImpl_Factory(observabilityProvider, networkTracingSpanControllerProvider);
    }

    public static LoginTracerImpl newInstance(
            ObservabilityProvider observabilityProvider,
            NetworkTracingSpanController networkTracingSpanController
    ) {
        return new LoginTracerImpl(observabilityProvider, networkTracingSpanController);
    }
}
