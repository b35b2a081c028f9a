/*
 * Builds IdentityModel objects from four sources: the auth-login toggle, the AuthManager, the
 * identity preferences manager and a Utils.DeviceUuidFactory. get() reads them in that order, and
 * newInstance passes them unchanged to the IdentityModel constructor, while create is the static
 * form of the constructor. IdentityModel is the input taken by UserLoginStateProvider_Factory and
 * PaxStoneMigrationPreferencesManager_Factory, so this class can sit in the middle of their chain.
 */
package com.fenvevo.merchant.reader.identitylib.models;

import com.fenvevo.identity.auth.manager.AuthManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.Utils;

import va.a_2;

public final class IdentityModel_Factory implements a_2<IdentityModel> {
    private final a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

    private final a_2<AuthManager> authManagerProvider;

    private final a_2<IdentityPreferencesManager> identityPreferencesManagerProvider;

    /**
     * Source of the Utils.DeviceUuidFactory handed to IdentityModel; this factory does nothing
     * with it beyond calling get().
     */
    private final a_2<Utils.DeviceUuidFactory> deviceUuidFactoryProvider;

    public IdentityModel_Factory(a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
            a_2<AuthManager> authManagerProvider,
            a_2<IdentityPreferencesManager> identityPreferencesManagerProvider,
            a_2<Utils.DeviceUuidFactory> deviceUuidFactoryProvider) {
        this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
        this.authManagerProvider = authManagerProvider;
        this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
        this.deviceUuidFactoryProvider = deviceUuidFactoryProvider;
    }

    /**
     * Each call constructs a new IdentityModel. Nothing here keeps one instance across calls, so
     * any sharing must come from how the sources are wired.
     */
    @Override
    public IdentityModel get() {
        return newInstance(identityAuthLoginToggleProvider.get(), authManagerProvider.get(), identityPreferencesManagerProvider.get(), deviceUuidFactoryProvider.get());
    }

    public static IdentityModel_Factory create(
            a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
            a_2<AuthManager> authManagerProvider,
            a_2<IdentityPreferencesManager> identityPreferencesManagerProvider,
            a_2<Utils.DeviceUuidFactory> deviceUuidFactoryProvider) {
        return new IdentityModel_Factory(identityAuthLoginToggleProvider, authManagerProvider, identityPreferencesManagerProvider, deviceUuidFactoryProvider);
    }

    public static IdentityModel newInstance(IdentityAuthLoginToggle identityAuthLoginToggle,
            AuthManager authManager, IdentityPreferencesManager identityPreferencesManager,
            Utils.DeviceUuidFactory deviceUuidFactory) {
        return new IdentityModel(identityAuthLoginToggle, authManager, identityPreferencesManager, deviceUuidFactory);
    }
}
