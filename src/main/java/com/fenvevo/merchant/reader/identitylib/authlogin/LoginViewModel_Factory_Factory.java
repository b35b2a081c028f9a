/*
 * Produces LoginViewModel.Factory instances: get() reads one FirebaseWrapper from the held source
 * and hands it to newInstance, which constructs a fresh LoginViewModel.Factory, while create
 * mirrors the constructor.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.analytics.observability.FirebaseWrapper;

import va.a_2;

public final class LoginViewModel_Factory_Factory implements a_2<LoginViewModel.Factory> {
    private final a_2<FirebaseWrapper> firebaseWrapperProvider;

    public LoginViewModel_Factory_Factory(a_2<FirebaseWrapper> firebaseWrapperProvider) {
        this.firebaseWrapperProvider = firebaseWrapperProvider;
    }

    /**
     * Nothing is cached here, so each call yields a new LoginViewModel.Factory built from whatever
     * wrapper the source gives at that moment.
     */
    @Override
    public LoginViewModel.Factory get() {
        return newInstance(firebaseWrapperProvider.get());
    }

    public static LoginViewModel_Factory_Factory create(a_2<FirebaseWrapper> firebaseWrapperProvider) {
        return new LoginViewModel_Factory_Factory(firebaseWrapperProvider);
    }

    public static LoginViewModel.Factory newInstance(FirebaseWrapper firebaseWrapper) {
        return new LoginViewModel.Factory(firebaseWrapper);
    }
}
