/*
 * Assembles LoginIntentProvider objects from three sources: the auth-login toggle, the AuthManager
 * and the affiliate model. get() reads each source once per call in that order and passes the
 * values to newInstance, which constructs a new provider, while create wraps the constructor. The
 * toggle source can be an IdentityAuthLoginToggle_Factory, since that class supplies the same
 * type.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.identity.auth.manager.AuthManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import va.a_2;

public final class LoginIntentProvider_Factory implements a_2<LoginIntentProvider> {
    private final a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

    private final a_2<AuthManager> authManagerProvider;

    private final a_2<AffiliateModel> affiliateModelProvider;

    public LoginIntentProvider_Factory(a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
            a_2<AuthManager> authManagerProvider, a_2<AffiliateModel> affiliateModelProvider) {
        this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
        this.authManagerProvider = authManagerProvider;
        this.affiliateModelProvider = affiliateModelProvider;
    }

    /**
     * The argument order must match the LoginIntentProvider constructor: toggle, then auth
     * manager, then affiliate model. Each argument has a distinct type, so a swap would not
     * compile.
     */
    @Override
    public LoginIntentProvider get() {
        return newInstance(identityAuthLoginToggleProvider.get(), authManagerProvider.get(), affiliateModelProvider.get());
    }

    public static LoginIntentProvider_Factory create(
            a_2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
            a_2<AuthManager> authManagerProvider, a_2<AffiliateModel> affiliateModelProvider) {
        return new LoginIntentProvider_Factory(identityAuthLoginToggleProvider, authManagerProvider, affiliateModelProvider);
    }

    public static LoginIntentProvider newInstance(IdentityAuthLoginToggle identityAuthLoginToggle,
            AuthManager authManager, AffiliateModel affiliateModel) {
        return new LoginIntentProvider(identityAuthLoginToggle, authManager, affiliateModel);
    }
}
