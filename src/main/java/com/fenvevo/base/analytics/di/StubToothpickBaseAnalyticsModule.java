/*
 * Toothpick module that binds the remote configuration, analytics tracker and crash tracker types
 * to no-op stub classes.
 */
package com.fenvevo.base.analytics.di;

import com.fenvevo.base.analytics.remoteconfig.RemoteConfigurationStub;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.analytics.reporting.CrashTrackerStub;
import com.fenvevo.base.analytics.tracking.AnalyticsTrackerStub;

import e.a.b.a;
import e.a.b.b;

import toothpick.config.Module;

public final class StubToothpickBaseAnalyticsModule extends Module {
    public StubToothpickBaseAnalyticsModule() {
        // singletonInScope makes each stub a single instance shared by all injections in the scope
        // where this module is installed.
        bind(b.class).to(RemoteConfigurationStub.class).singletonInScope();
        bind(a.class).to(AnalyticsTrackerStub.class).singletonInScope();
        bind(CrashTracker.class).to(CrashTrackerStub.class).singletonInScope();
    }
}
