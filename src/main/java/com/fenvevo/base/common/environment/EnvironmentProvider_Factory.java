/*
 * Creates an EnvironmentProvider from three dependencies: a Context, a ConfigProvider and an
 * EnvironmentStorage. The constructor only stores the three providers. On each call, get asks each
 * provider for a value, in that order, and passes the results to newInstance, which calls the
 * EnvironmentProvider constructor. The static create and newInstance let callers build either the
 * factory or the object directly.
 */
package com.fenvevo.base.common.environment;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import va.a_2;

public final class EnvironmentProvider_Factory implements a_2<EnvironmentProvider> {

    private final a_2<Context> contextProvider;

    private final a_2<ConfigProvider> configProvider;

    private final a_2<EnvironmentStorage> environmentStorageProvider;

    public EnvironmentProvider_Factory(a_2<Context> provider, a_2<ConfigProvider> provider2, a_2<EnvironmentStorage> provider3) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.environmentStorageProvider = provider3;
    }

    public static EnvironmentProvider_Factory create(a_2<Context> provider, a_2<ConfigProvider> provider2, a_2<EnvironmentStorage> provider3) {
        return new EnvironmentProvider_Factory(provider, provider2, provider3);
    }

    public static EnvironmentProvider newInstance(Context context, ConfigProvider configProvider, EnvironmentStorage environmentStorage) {
        return new EnvironmentProvider(context, configProvider, environmentStorage);
    }

    @Override
    public EnvironmentProvider get() {
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.environmentStorageProvider.get());
    }
}
