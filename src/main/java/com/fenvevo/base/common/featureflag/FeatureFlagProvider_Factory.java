/*
 * Creates a FeatureFlagProvider from a ConfigProvider. The constructor stores the config provider,
 * and each get call fetches a ConfigProvider from it and builds a new FeatureFlagProvider through
 * newInstance.
 */
package com.fenvevo.base.common.featureflag;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class FeatureFlagProvider_Factory implements Provider<FeatureFlagProvider> {

    private final Provider<ConfigProvider> configProvider;

    public FeatureFlagProvider_Factory(Provider<ConfigProvider> provider) {
        this.configProvider = provider;
    }

    public static FeatureFlagProvider_Factory create(Provider<ConfigProvider> provider) {
        return new FeatureFlagProvider_Factory(provider);
    }

    public static FeatureFlagProvider newInstance(ConfigProvider configProvider) {
        return new FeatureFlagProvider(configProvider);
    }

    @Override
    public FeatureFlagProvider get() {
        return newInstance(this.configProvider.get());
    }
}
