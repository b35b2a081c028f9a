/*
 * Builds the Toothpick scope for identity code and exposes the last constructed manager through a
 * static getter. The constructor registers itself, opens IdentityScope with a
 * ToothpickIdentityModule made from the application context, stores the invalid-token handler and
 * then injects its own fields; get and inject resolve from that scope. The identity module takes
 * its logger from MonitoringInjectionManager, so that manager must exist before the logger is
 * first resolved.
 */
package com.fenvevo.identity.di;

import android.content.Context;

import com.fenvevo.identity.token.InvalidTokenHandler;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

public class IdentityModuleInjectionManager {
    private static IdentityModuleInjectionManager sInstance;
    private final Context mContext;
    private final Scope mScope;
    private final InvalidTokenHandler mInvalidTokenHandler;

    public IdentityModuleInjectionManager(Context context, InvalidTokenHandler invalidTokenHandler) {
        g.a.i.f.E("IdentityModuleInjectionManager() called with: context = [" + context + "], invalidTokenHandler = [" + invalidTokenHandler + "]");
        // Assigned first so that getInstance below returns this object; a later construction
        // replaces it.
        sInstance = this;
        this.mContext = context.getApplicationContext();
        this.mScope = createGraph();
        this.mInvalidTokenHandler = invalidTokenHandler;
        getInstance().inject(this);
    }

    public static IdentityModuleInjectionManager getInstance() {
        g.a.i.f.E("getInstance() called");
        return sInstance;
    }

    public Scope createGraph() {
        g.a.i.f.E("createGraph() called");
        Scope openScope = Toothpick.openScope(IdentityScope.class);
        openScope.installModules(getGraphModules());
        return openScope;
    }

    public <T> T get(Class<T> cls) {
        return this.mScope.getInstance(cls);
    }

    public Module[] getGraphModules() {
        return new Module[]{new ToothpickIdentityModule(this.mContext)};
    }

    public InvalidTokenHandler getInvalidTokenHandler() {
        return this.mInvalidTokenHandler;
    }

    public void inject(Object obj) {
        Toothpick.inject(obj, this.mScope);
    }
}
