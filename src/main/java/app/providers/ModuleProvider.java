/*
 * Serves four bindings through one Provider class. The id picks which module method to call, and
 * dependency supplies that method's single argument, fetched again on each get. Nothing is cached
 * here, so every get calls the module method anew.
 */
package app.providers;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.jsbridge.JsonRequestHandler;

import at.ready2order.base.inject.DataModule;
import at.ready2order.inject.modules.TrackingModule;

import barcode.BarcodeScannerModule;

import dagger.internal.Preconditions;

import java.util.List;

import scripting.JavascriptModule;

/** Provider for bindings taken from a module instance with one dependency; the id selects the binding. */
public final class ModuleProvider implements javax.inject.Provider {
    public final int id;
    public final Object module;
    public final javax.inject.Provider dependency;

    @SuppressWarnings("unchecked")
    @Override
    public final Object get() {
        // Any id other than 0, 1 or 2 takes the barcode scanner branch. The module and the
        // dependency's value must fit the casts of the chosen branch, or get throws
        // ClassCastException. A null result from a module method makes checkNotNullFromProvides
        // throw.
        switch (id) {
            case 0:
                return Preconditions.checkNotNullFromProvides(((DataModule) module).provideSharedPreferences((Context) dependency.get()));
            case 1:
                return Preconditions.checkNotNullFromProvides(((JavascriptModule) module).provideJsMessageManager((List<JsonRequestHandler>) dependency.get()));
            case 2:
                return Preconditions.checkNotNullFromProvides(((TrackingModule) module).provideFirebaseAnalytics((Application) dependency.get()));
            default:
                return Preconditions.checkNotNullFromProvides(((BarcodeScannerModule) module).provideBarcodeScannerHandler((AppCompatActivity) dependency.get()));
        }
    }

    public ModuleProvider(Object module, javax.inject.Provider dependency, int id) {
        this.id = id;
        this.module = module;
        this.dependency = dependency;
    }
}
