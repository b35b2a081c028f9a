/*
 * Base activity that wires Dagger Hilt injection into the reader web-view activity and supplies a
 * view-model factory that routes through Hilt. The constructor registers a context-available
 * listener that calls inject. inject fetches the activity component from a lazily built
 * ActivityComponentManager and injects this instance, which must be a ReaderWebViewActivity.
 */
package com.fenvevo.merchant.reader.webview;

import app.printer.result.ErrorReporter;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import com.fenvevo.base.common.ui.SumUpBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$InternalFactoryFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ReaderWebViewActivity extends SumUpBaseActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Keeps injection to one run even if inject is called both from the listener and directly.
     */
    private boolean injected = false;

    public Hilt_ReaderWebViewActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection waits until the activity's context becomes available rather than running in
        // the constructor.
        addOnContextAvailableListener(
            new OnContextAvailableListener() {
                @Override
                public void onContextAvailable(final Context context) {
                    inject();
                }
            });
    }

    public void inject() {
        if(!injected) {
            injected = true;
             ((ReaderWebViewActivity_GeneratedInjector)generatedComponent()).injectReaderWebViewActivity((ReaderWebViewActivity)this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking on a volatile field, so concurrent first callers create only one
        // manager.
        if(componentManager == null) {
            synchronized (componentManagerLock) {
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Public and non-final, so a subclass can supply a different manager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();

        Bundle requestedExtras;
        r9.a_2 hiltEntryPoint = (r9.a_2) ErrorReporter.getEntryPoint(r9.a_2.class, this);
        DefaultViewModelFactories$InternalFactoryFactory factory = hiltEntryPoint.a();

        // An activity started without an intent passes null extras.
        if (this.getIntent() != null)
            requestedExtras = this.getIntent().getExtras();
        else
            requestedExtras = null;

        // Only when the superclass offers no factory is a SavedStateViewModelFactory built from
        // factory.a, this activity and the extras.
        if (defaultFactory == null) {
            defaultFactory = new SavedStateViewModelFactory(factory.a, this, requestedExtras);
        }

        // The returned factory wraps the default one together with factory.b and the extras.
        ViewModelProvider.Factory factoryWithHilt = new r9.d(this, requestedExtras, factory.b, defaultFactory);
        return factoryWithHilt;
    }
}
