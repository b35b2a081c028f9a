/*
 * Builds an InjectFragmentFactory from a map that links each Fragment class to a provider of
 * fragments. On each call, get reads the map from the stored provider and passes it to
 * newInstance. Callers that already hold the map can call that static method directly.
 */
package com.fenvevo.base.common.di;

import androidx.fragment.app.Fragment;

import java.util.Map;

import va.a_2;

public final class InjectFragmentFactory_Factory implements a_2<InjectFragmentFactory> {

    private final a_2<Map<Class<? extends Fragment>, a_2<Fragment>>> providerMapProvider;

    public InjectFragmentFactory_Factory(a_2<Map<Class<? extends Fragment>, a_2<Fragment>>> provider) {
        this.providerMapProvider = provider;
    }

    public static InjectFragmentFactory_Factory create(a_2<Map<Class<? extends Fragment>, a_2<Fragment>>> provider) {
        return new InjectFragmentFactory_Factory(provider);
    }

    public static InjectFragmentFactory newInstance(Map<Class<? extends Fragment>, a_2<Fragment>> map) {
        return new InjectFragmentFactory(map);
    }

    @Override
    public InjectFragmentFactory get() {
        return newInstance(this.providerMapProvider.get());
    }
}
