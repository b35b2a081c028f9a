/*
 * Builds and holds the Toothpick scope for analytics monitoring, and publishes the most recently
 * constructed manager through a static getter. The constructor records itself as the shared
 * instance, opens BaseAnalyticsScope, installs a ToothpickMonitoringModule built from the
 * application context and configuration, and then injects its own fields. After that, get and
 * inject resolve objects from that scope.
 */
package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.base.analytics.model.AppConfiguration;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

public class MonitoringInjectionManager {
    private static MonitoringInjectionManager sInstance;
    private final Context mContext;
    private AppConfiguration mAppConfiguration;
    private final Scope mScope;

    public MonitoringInjectionManager(Context context, AppConfiguration appConfiguration) {
        g.a.i.f.E("MonitoringInjectionManager() called with: context = [" + context + "]");
        // Assigned first so that getInstance below returns this object; a later construction
        // replaces it.
        sInstance = this;
        this.mContext = context.getApplicationContext();
        this.mAppConfiguration = appConfiguration;
        this.mScope = createGraph();
        getInstance().inject(this);
    }

    public static MonitoringInjectionManager getInstance() {
        g.a.i.f.E("getInstance() called");
        return sInstance;
    }

    public Scope createGraph() {
        g.a.i.f.E("createGraph() called");
        Scope openScope = Toothpick.openScope(BaseAnalyticsScope.class);
        openScope.installModules(getGraphModules());
        return openScope;
    }

    public <T> T get(Class<T> cls) {
        return this.mScope.getInstance(cls);
    }

    public Module[] getGraphModules() {
        return new Module[]{new ToothpickMonitoringModule(this.mContext, this.mAppConfiguration)};
    }

    public void inject(Object obj) {
        Toothpick.inject(obj, this.mScope);
    }
}
