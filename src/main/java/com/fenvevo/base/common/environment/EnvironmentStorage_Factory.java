/*
 * Creates an EnvironmentStorage from a PreferenceStorageBuilder. Each get fetches the builder from
 * the stored provider and hands it to newInstance, so every call yields a new EnvironmentStorage.
 */
package com.fenvevo.base.common.environment;

import com.fenvevo.base.common.storage.PreferenceStorageBuilder;

import va.a_2;

public final class EnvironmentStorage_Factory implements a_2<EnvironmentStorage> {

    /**
     * The builder's source is read only inside get, never at construction time.
     */
    private final a_2<PreferenceStorageBuilder> preferenceBuilderProvider;

    public EnvironmentStorage_Factory(a_2<PreferenceStorageBuilder> provider) {
        this.preferenceBuilderProvider = provider;
    }

    public static EnvironmentStorage_Factory create(a_2<PreferenceStorageBuilder> provider) {
        return new EnvironmentStorage_Factory(provider);
    }

    public static EnvironmentStorage newInstance(PreferenceStorageBuilder preferenceStorageBuilder) {
        return new EnvironmentStorage(preferenceStorageBuilder);
    }

    @Override
    public EnvironmentStorage get() {
        return newInstance(this.preferenceBuilderProvider.get());
    }
}
