/*
 * Builds AutoReceiptFeatureFlag objects from a RemoteConfig source and an IdentityModel source.
 * get pulls one value from each held a_2 per call and passes them to newInstance, so every get
 * creates a separate flag object. create wraps two sources in a new factory, and newInstance
 * builds the flag directly from ready values.
 */
package com.fenvevo.merchant.reader.autoreceipt;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import va.a_2;

public final class AutoReceiptFeatureFlag_Factory implements a_2<AutoReceiptFeatureFlag> {
    private final a_2<RemoteConfig> remoteConfigProvider;
    private final a_2<IdentityModel> identityModelProvider;

    public AutoReceiptFeatureFlag_Factory(
            a_2<RemoteConfig> remoteConfigProvider,
            a_2<IdentityModel> identityModelProvider
    ) {
        this.remoteConfigProvider = remoteConfigProvider;
        this.identityModelProvider = identityModelProvider;
    }

    @Override
    public AutoReceiptFeatureFlag get() {
        // RemoteConfig is fetched first, then IdentityModel, matching the constructor's parameter
        // order.
        return newInstance(this.remoteConfigProvider.get(), this.identityModelProvider.get());
    }

    public static AutoReceiptFeatureFlag_Factory create(
            a_2<RemoteConfig> remoteConfigProvider,
            a_2<IdentityModel> identityModelProvider
    ) {
        return new AutoReceiptFeatureFlag_Factory(remoteConfigProvider, identityModelProvider);
    }

    public static AutoReceiptFeatureFlag newInstance(
            RemoteConfig remoteConfig,
            IdentityModel identityModel
    ) {
        return new AutoReceiptFeatureFlag(remoteConfig, identityModel);
    }
}
