/*
 * Builds one of three bindings from a module object held as a plain Object. Id 0 asks a
 * PushServiceModule for a FayeClient, and id 1 asks a LogSyncModule for an OkHttpClient. Any other
 * id logs and returns a new TransitionCoordinatorStatic without touching the module.
 */
package app.inject.features;

import dagger.internal.Preconditions;
import logging.AppLog;

import app.pushservice.FayeClient;

import at.ready2order.inject.modules.PushServiceModule;
import at.ready2order.logging.inject.LogSyncModule;
import at.ready2order.pos.features.nointernet.transition.TransitionCoordinatorStatic;

import okhttp3.OkHttpClient;

/** Provider for bindings taken from a module instance; the id selects which binding is built. */
public final class ServiceProviderFactory implements javax.inject.Provider {
    public final int id;
    /**
     * The module is cast to the type that the id implies on each get(), so a mismatched id and
     * module throws ClassCastException.
     */
    public final Object module;

    @Override
    public final Object get() {
        switch (id) {
            case 0: {
                PushServiceModule module = (PushServiceModule) this.module;
                FayeClient fayeClient = module.provideOkFayeClient();
                // Both module results go through this null check, which throws instead of
                // returning null.
                Preconditions.checkNotNullFromProvides(fayeClient);
                return fayeClient;
            }
            case 1: {
                LogSyncModule module = (LogSyncModule) this.module;
                OkHttpClient okHttpClient = module.provideOkHttpClient();
                Preconditions.checkNotNullFromProvides(okHttpClient);
                return okHttpClient;
            }
            default: {
                AppLog.tag("NoInternetActivityMdl");
                AppLog.d("Initiating animated transition coordinator.");
                return new TransitionCoordinatorStatic();
            }
        }
    }

    public ServiceProviderFactory(Object module, int id) {
        this.id = id;
        this.module = module;
    }
}
