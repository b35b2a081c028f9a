/*
 * Creates the Initializer classes named in a metadata bundle, each once per instance and after its
 * dependencies, caching the results by class. discoverAndInitialize keeps the keys whose value
 * equals the androidx_startup string and passes each class to doInitialize. doInitialize recurses
 * through dependencies() with an in-progress set to catch cycles, and wraps failures in
 * StartupException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import at.ready2order.ready2orderpos.R;

import tracing.TraceCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed object.
     */
    public static volatile AppInitializer instance;
    public final Context context;
    public final HashSet<Class<?>> discovered;
    public final HashMap<Class<?>, Object> initialized;

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock so that two threads passing the first check
                // together create just one instance.
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverAndInitialize(Bundle metadata) {
        String providerName = this.context.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet<Class<?>> components = new HashSet();
                for (String key : metadata.keySet()) {
                    if (providerName.equals(metadata.getString(key, null))) {
                        Class<?> clazz = Class.forName(key);
                        // Named classes that do not implement Initializer are skipped without
                        // error, while a class that cannot be found aborts with StartupException.
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            this.discovered.add(clazz);
                        }
                    }
                }
                for (Class clazz : this.discovered) {
                    this.doInitialize(clazz, components);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object doInitialize(Class<?> component, HashSet<Class<?>> initializing) {
        Object result = null;
        try {
            if (TraceCompat.isEnabled()) {
                Trace.beginSection(component.getSimpleName());
            }
            // Cycle example: A depends on B and B depends on A. Initializing A adds A, recursing
            // into B adds B, and B's dependency A is already in progress, so this throws. Each
            // enclosing frame's catch then wraps the error in StartupException.
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                throw new IllegalStateException(message);
            }
            if (!this.initialized.containsKey(component)) {
                Initializer instance;
                initializing.add(component);
                try {
                    instance = (Initializer) component.getDeclaredConstructor().newInstance();
                    List<Class<?>> dependencies = instance.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class cls : dependencies) {
                            if (!this.initialized.containsKey(cls)) {
                                this.doInitialize(cls, initializing);
                            }
                        }
                    }
                    // create runs only after every dependency has a cached result, and its return
                    // value, even null, becomes the cached entry.
                    result = instance.create(this.context);
                    initializing.remove(component);
                    this.initialized.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                // The component was already created, so the cached object is returned without
                // constructing the Initializer again.
                result = this.initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }
}
