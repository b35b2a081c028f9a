/*
 * Toothpick module for the identity feature. It binds the AppAuth AuthorizationService, the
 * repository, the auth manager, preference-backed storage, the configuration client, the token
 * provider, the monitoring helper and the error helper, each once per scope. Providers capture the
 * context and build their objects only on first request. The monitoring logger is not created here
 * but taken from the monitoring scope, which ties identity setup to an already constructed
 * MonitoringInjectionManager.
 */
package com.fenvevo.identity.di;

import android.content.Context;

import com.fenvevo.base.analytics.di.MonitoringInjectionManager;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.identity.auth.AppAuthManager;
import com.fenvevo.identity.auth.AuthManager;
import com.fenvevo.identity.auth.data.AppAuthRepository;
import com.fenvevo.identity.auth.data.AuthRepository;
import com.fenvevo.identity.auth.data.network.ConfigurationClient;
import com.fenvevo.identity.auth.data.storage.IdentityPrefManager;
import com.fenvevo.identity.auth.data.storage.IdentityStorage;
import com.fenvevo.identity.helper.AuthErrorHelper;
import com.fenvevo.identity.helper.MonitoringHelper;
import com.fenvevo.identity.helper.PythiaMonitoringHelper;
import com.fenvevo.identity.token.AppAuthTokenProvider;
import com.fenvevo.identity.token.TokenProvider;

import net.openid.appauth.AuthorizationService;

import r.a.a;

import s.l.c.i_2;

import toothpick.config.Module;

public final class ToothpickIdentityModule extends Module {
    public ToothpickIdentityModule(Context context) {
        i_2.f(context, "context");
        // AuthorizationService needs a Context, so a provider builds it on first request instead
        // of Toothpick's constructor injection.
        bind(AuthorizationService.class).toProviderInstance(new a<AuthorizationService>() {
            @Override
            public final AuthorizationService get() {
                return new AuthorizationService(context);
            }
        }).providesSingletonInScope();
        bind(AuthRepository.class).to(AppAuthRepository.class).singletonInScope();
        bind(AuthManager.class).to(AppAuthManager.class).singletonInScope();
        bind(IdentityStorage.class).toProviderInstance(new a<IdentityStorage>() {
            @Override
            public final IdentityPrefManager get() {
                return new IdentityPrefManager(context);
            }
        }).providesSingletonInScope();
        // Bound to itself, so Toothpick builds it from its own injectable constructor.
        bind(ConfigurationClient.class).singletonInScope();
        bind(TokenProvider.class).to(AppAuthTokenProvider.class).singletonInScope();
        // The logger comes from the monitoring module's scope.
        bind(PythiaMonitoringLogger.class).toProviderInstance(new a<PythiaMonitoringLogger>() {
            @Override
            public final PythiaMonitoringLogger get() {
                // Requires a MonitoringInjectionManager to have been constructed first; otherwise
                // getInstance returns null here.
                return MonitoringInjectionManager.getInstance().get(PythiaMonitoringLogger.class);
            }
        }).providesSingletonInScope();
        bind(MonitoringHelper.class).to(PythiaMonitoringHelper.class).singletonInScope();
        bind(AuthErrorHelper.class).singletonInScope();
    }
}
