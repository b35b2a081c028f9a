/*
 * Builds RegisterSerialNumberTracking objects from an Analytics source and an
 * IdentityPreferencesManager source. get() reads the analytics value first, then the preferences
 * manager, and newInstance hands both to the constructor, while create is the static form of the
 * constructor. The preferences manager can come from IdentityPreferencesManager_Factory, which
 * supplies that type.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;

import va.a_2;

public final class RegisterSerialNumberTracking_Factory implements a_2<RegisterSerialNumberTracking> {
    /**
     * Source of the Analytics instance; the field and parameter names say tracker, but the type is
     * Analytics.
     */
    private final a_2<Analytics> analyticsTrackerProvider;

    private final a_2<IdentityPreferencesManager> identityPreferencesManagerProvider;

    public RegisterSerialNumberTracking_Factory(a_2<Analytics> analyticsTrackerProvider,
            a_2<IdentityPreferencesManager> identityPreferencesManagerProvider) {
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
    }

    @Override
    public RegisterSerialNumberTracking get() {
        return newInstance(analyticsTrackerProvider.get(), identityPreferencesManagerProvider.get());
    }

    public static RegisterSerialNumberTracking_Factory create(
            a_2<Analytics> analyticsTrackerProvider,
            a_2<IdentityPreferencesManager> identityPreferencesManagerProvider) {
        return new RegisterSerialNumberTracking_Factory(analyticsTrackerProvider, identityPreferencesManagerProvider);
    }

    public static RegisterSerialNumberTracking newInstance(Analytics analyticsTracker,
            IdentityPreferencesManager identityPreferencesManager) {
        return new RegisterSerialNumberTracking(analyticsTracker, identityPreferencesManager);
    }
}
