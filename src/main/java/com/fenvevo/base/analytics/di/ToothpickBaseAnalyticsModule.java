/*
 * Toothpick module that wires the live analytics services: remote configuration, a tracker, the
 * Mixpanel flag and provider, and crash tracking. The context and event bus are checked for null
 * up front. The provider classes capture them and use them only later, when each singleton is
 * first requested.
 */
package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.analyticskit.GreenRobotNotifier;
import com.fenvevo.base.analytics.remoteconfig.FirebaseRemoteConfiguration;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.analytics.reporting.CrashlyticsHelper;
import com.fenvevo.base.analytics.tracking.FirebaseTracker;
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag;
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider;

import e.a.b.b;

import r.a.a;

import s.l.c.i_2;

import toothpick.config.Module;

import x.a.a.c;

public final class ToothpickBaseAnalyticsModule extends Module {
    public ToothpickBaseAnalyticsModule(Context context, c eventBus, boolean isInternalBuild) {
        i_2.f(context, "context");
        i_2.f(eventBus, "eventBus");
        // The provider builds the remote configuration lazily from the build flag and a
        // GreenRobotNotifier that wraps the event bus; providesSingletonInScope keeps the first
        // result.
        bind(b.class).toProviderInstance(new a<b>() {
            @Override
            public final FirebaseRemoteConfiguration get() {
                return new FirebaseRemoteConfiguration(isInternalBuild, new GreenRobotNotifier(eventBus));
            }
        }).providesSingletonInScope();
        bind(MixpanelAnalyticsFlag.class).singletonInScope();
        // FirebaseTracker needs the context, so a provider builds it instead of constructor
        // injection.
        bind(e.a.b.a.class).toProviderInstance(new a<e.a.b.a>() {
            @Override
            public final FirebaseTracker get() {
                return new FirebaseTracker(context);
            }
        }).providesSingletonInScope();
        bind(MixpanelAnalyticsProvider.class).singletonInScope();
        bind(CrashTracker.class).to(CrashlyticsHelper.class).singletonInScope();
    }
}
