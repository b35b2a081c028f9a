/*
 * Creates LoginFlowObservabilityTracker objects that combine an ObservabilityProvider with a
 * LoginTracer: get() reads both sources, provider first, and newInstance passes them to the
 * tracker's constructor, while create is the static form of the constructor.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.identity.auth.tracking.LoginTracer;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import va.a_2;

public final class LoginFlowObservabilityTracker_Factory implements a_2<LoginFlowObservabilityTracker> {
    /**
     * Holds a source of ObservabilityProvider values, not an ObservabilityProvider itself, so
     * get() must be called on it to obtain one.
     */
    private final a_2<ObservabilityProvider> observabilityProvider;

    private final a_2<LoginTracer> loginTracerProvider;

    public LoginFlowObservabilityTracker_Factory(a_2<ObservabilityProvider> observabilityProvider,
            a_2<LoginTracer> loginTracerProvider) {
        this.observabilityProvider = observabilityProvider;
        this.loginTracerProvider = loginTracerProvider;
    }

    /**
     * Two reads per call, and a new tracker each time.
     */
    @Override
    public LoginFlowObservabilityTracker get() {
        return newInstance(observabilityProvider.get(), loginTracerProvider.get());
    }

    public static LoginFlowObservabilityTracker_Factory create(
            a_2<ObservabilityProvider> observabilityProvider,
            a_2<LoginTracer> loginTracerProvider) {
        return new LoginFlowObservabilityTracker_Factory(observabilityProvider, loginTracerProvider);
    }

    public static LoginFlowObservabilityTracker newInstance(
            ObservabilityProvider observabilityProvider, LoginTracer loginTracer) {
        return new LoginFlowObservabilityTracker(observabilityProvider, loginTracer);
    }
}
