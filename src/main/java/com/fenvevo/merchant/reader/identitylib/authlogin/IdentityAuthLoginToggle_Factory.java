/*
 * Builds IdentityAuthLoginToggle objects from four dependency sources held as a_2 fields. get()
 * pulls one value from each source in the order config, identity preferences, affiliate model,
 * feature utilities, and passes them to newInstance, which calls the constructor directly. create
 * is a static alternative to the constructor. The factory keeps no state beyond the four sources,
 * so each get() call builds a new toggle.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import va.a_2;

public final class IdentityAuthLoginToggle_Factory implements a_2<IdentityAuthLoginToggle> {
    private final a_2<ConfigProvider> configProvider;

    private final a_2<IdentityPreferencesManager> identityPreferencesManagerProvider;

    private final a_2<AffiliateModel> affiliateModelProvider;

    private final a_2<FeatureUtils> featureUtilsProvider;

    public IdentityAuthLoginToggle_Factory(a_2<ConfigProvider> configProvider,
            a_2<IdentityPreferencesManager> identityPreferencesManagerProvider,
            a_2<AffiliateModel> affiliateModelProvider, a_2<FeatureUtils> featureUtilsProvider) {
        this.configProvider = configProvider;
        this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
        this.affiliateModelProvider = affiliateModelProvider;
        this.featureUtilsProvider = featureUtilsProvider;
    }

    /**
     * Asks every source afresh on each call, so whether those values are shared or new depends on
     * the sources, not on this factory.
     */
    @Override
    public IdentityAuthLoginToggle get() {
        return newInstance(configProvider.get(), identityPreferencesManagerProvider.get(), affiliateModelProvider.get(), featureUtilsProvider.get());
    }

    public static IdentityAuthLoginToggle_Factory create(a_2<ConfigProvider> configProvider,
            a_2<IdentityPreferencesManager> identityPreferencesManagerProvider,
            a_2<AffiliateModel> affiliateModelProvider, a_2<FeatureUtils> featureUtilsProvider) {
        return new IdentityAuthLoginToggle_Factory(configProvider, identityPreferencesManagerProvider, affiliateModelProvider, featureUtilsProvider);
    }

    /**
     * Bypasses the sources entirely, so callers that already hold the four values can build a
     * toggle without any a_2 wrappers.
     */
    public static IdentityAuthLoginToggle newInstance(ConfigProvider configProvider,
            IdentityPreferencesManager identityPreferencesManager, AffiliateModel affiliateModel,
            FeatureUtils featureUtils) {
        return new IdentityAuthLoginToggle(configProvider, identityPreferencesManager, affiliateModel, featureUtils);
    }
}
