/*
 * Analytics tracker that discards every call: events, screens, user ID and properties are dropped,
 * and isEnabled stays false even after setEnabled(true).
 */
package com.fenvevo.base.analytics.tracking;

import android.os.Bundle;

import e.a.b.a;

import javax.inject.Inject;

public class AnalyticsTrackerStub implements a {
    /**
     * Toothpick uses this constructor when a module binds a to the stub.
     */
    @Inject
    public AnalyticsTrackerStub() {
    }

    public void flush() {
    }

    public boolean isEnabled() {
        return false;
    }

    public void setCurrentScreen(String screenName) {
    }

    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setUserID(String userId) {
    }

    public void setUserProperties(Bundle bundle) {
    }

    @Override
    public void setUserProperty(String name, String value) {
    }

    @Override
    public void trackEvent(String eventName, Bundle bundle) {
    }
}
