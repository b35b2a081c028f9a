/*
 * Remote configuration that answers every lookup with a default: false for booleans, and null for
 * numbers, strings, feature configurations and the notifier. The cached and uncached variants give
 * the same answers. Fetching, clearing the cache and setting a notifier do nothing, so the values
 * never change.
 */
package com.fenvevo.base.analytics.remoteconfig;

import e.a.b.b;

import javax.inject.Inject;

public class RemoteConfigurationStub implements b {
    /**
     * This injectable no-argument constructor lets Toothpick create the stub when a module binds b
     * to it.
     */
    @Inject
    public RemoteConfigurationStub() {
    }

    @Override
    public boolean boolForIdentifier(String identifier) {
        return false;
    }

    @Override
    public boolean cachedBoolForIdentifier(String identifier) {
        return false;
    }

    public Double cachedDoubleForIdentifier(String identifier) {
        return null;
    }

    public Long cachedLongForIdentifier(String identifier) {
        return null;
    }

    public e.a.b.c.a cachedRemoteFeatureConfigurationForIdentifier(String identifier) {
        return null;
    }

    public String cachedStringForIdentifier(String identifier) {
        return null;
    }

    public void clearCache() {
    }

    public Double doubleForIdentifier(String identifier) {
        return null;
    }

    public void fetch(long cacheExpiration) {
    }

    public b.a getNotifier() {
        return null;
    }

    public Long longForIdentifier(String identifier) {
        return null;
    }

    @Override
    public e.a.b.c.a remoteFeatureConfigurationForIdentifier(String identifier) {
        return null;
    }

    public void setNotifier(b.a notifier) {
    }

    @Override
    public String stringForIdentifier(String identifier) {
        return null;
    }
}
