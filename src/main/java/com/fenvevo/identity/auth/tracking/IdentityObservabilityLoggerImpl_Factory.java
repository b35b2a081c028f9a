/*
 * Builds IdentityObservabilityLoggerImpl objects from two held a_2 sources, one for
 * ObservabilityProvider and one for LocaleUtils. get reads both sources on each call and hands the
 * values to newInstance in constructor order, so each successful get yields a new logger. create
 * only wraps the sources, and newInstance serves callers that already hold both dependencies.
 */
package com.fenvevo.identity.auth.tracking;

import com.fenvevo.base.common.util.LocaleUtils;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import va.a_2;

public final class IdentityObservabilityLoggerImpl_Factory implements a_2<IdentityObservabilityLoggerImpl> {
    private final a_2<ObservabilityProvider> observabilityProvider;
    private final a_2<LocaleUtils> localeUtilsProvider;

    public IdentityObservabilityLoggerImpl_Factory(
            a_2<ObservabilityProvider> observabilityProvider,
            a_2<LocaleUtils> localeUtilsProvider
    ) {
        this.observabilityProvider = observabilityProvider;
        this.localeUtilsProvider = localeUtilsProvider;
    }

    @Override
    public IdentityObservabilityLoggerImpl get() {
        // The observability value is fetched before the locale value; if either get throws, no
        // logger is built.
        return newInstance(this.observabilityProvider.get(), this.localeUtilsProvider.get());
    }

    public static IdentityObservabilityLoggerImpl_Factory create(
            a_2<ObservabilityProvider> observabilityProvider,
            a_2<LocaleUtils> localeUtilsProvider
    ) {
        return new IdentityObservabilityLoggerImpl_Factory(observabilityProvider, localeUtilsProvider);
    }

    public static IdentityObservabilityLoggerImpl newInstance(
            ObservabilityProvider observabilityProvider,
            LocaleUtils localeUtils
    ) {
        return new IdentityObservabilityLoggerImpl(observabilityProvider, localeUtils);
    }
}
