/*
 * Creates UserLoginStateProvider objects around an IdentityModel: get() takes the current model
 * from its source and newInstance wraps it in a new provider, while create is a static form of the
 * constructor.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import va.a_2;

public final class UserLoginStateProvider_Factory implements a_2<UserLoginStateProvider> {
    private final a_2<IdentityModel> identityModelProvider;

    public UserLoginStateProvider_Factory(a_2<IdentityModel> identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    /**
     * Reads the model source on every call, so each provider gets whatever that source yields at
     * the time.
     */
    @Override
    public UserLoginStateProvider get() {
        return newInstance(identityModelProvider.get());
    }

    public static UserLoginStateProvider_Factory create(a_2<IdentityModel> identityModelProvider) {
        return new UserLoginStateProvider_Factory(identityModelProvider);
    }

    public static UserLoginStateProvider newInstance(IdentityModel identityModel) {
        return new UserLoginStateProvider(identityModel);
    }
}
