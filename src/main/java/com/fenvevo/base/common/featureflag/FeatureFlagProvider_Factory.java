package com.fenvevo.base.common.featureflag;

import com.fenvevo.base.common.config.ConfigProvider;

import va.a_2;

public final class FeatureFlagProvider_Factory implements a_2<FeatureFlagProvider> {

    private final a_2<ConfigProvider> configProvider;

    /**
     * Only dependency is ConfigProvider, so flags here come from config alone, without stored
     * preferences.
     */
    public FeatureFlagProvider_Factory(a_2<ConfigProvider> provider) {
        this.configProvider = provider;
    }

    public static FeatureFlagProvider_Factory create(a_2<ConfigProvider> provider) {
        return new FeatureFlagProvider_Factory(provider);
    }

    public static FeatureFlagProvider newInstance(ConfigProvider configProvider) {
        return new FeatureFlagProvider(configProvider);
    }

    @Override
    public FeatureFlagProvider get() {
        // Creates a new FeatureFlagProvider per call.
        return newInstance(this.configProvider.get());
    }
}
