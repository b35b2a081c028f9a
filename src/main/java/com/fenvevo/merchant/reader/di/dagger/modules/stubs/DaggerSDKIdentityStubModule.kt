/*
 * Maps the identity and authentication interfaces to stub classes for the Dagger graph: the auth
 * manager, the access and refresh token providers, the migration trial repository, the
 * observability logger and the login tracer.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs

import com.fenvevo.identity.auth.manager.AuthManager
import com.fenvevo.identity.auth.token.RefreshTokenProvider
import com.fenvevo.identity.auth.token.TokenProvider
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import com.fenvevo.identity.auth.tracking.LoginTracer
import com.fenvevo.merchant.reader.identitylib.stub.StubAuthManager
import com.fenvevo.merchant.reader.identitylib.stub.StubIdentityObservabilityLogger
import com.fenvevo.merchant.reader.identitylib.stub.StubLoginTracer
import com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository
import com.fenvevo.merchant.reader.identitylib.stub.StubRefreshTokenProvider
import com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider
import com.fenvevo.migration.MigrationTrialRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
interface DaggerSDKIdentityStubModule {

    /**
     * Any code that injects AuthManager, TokenProvider or RefreshTokenProvider gets the one stub
     * instance held by this component.
     */
    @Binds
    @Singleton
    fun bindAuthManager(authManager: StubAuthManager): AuthManager

    @Binds
    @Singleton
    fun bindTokenProvider(
        tokenProvider: StubTokenProvider,
    ): TokenProvider

    @Binds
    @Singleton
    fun bindRefreshTokenProvider(
        refreshTokenProvider: StubRefreshTokenProvider,
    ): RefreshTokenProvider

    @Binds
    @Singleton
    fun bindMigrationTrialRepository(
        migrationTrialRepository: StubMigrationRepository,
    ): MigrationTrialRepository

    /**
     * The logger and tracer bindings are unscoped, so each request yields a fresh stub unless the
     * stub classes declare a scope of their own.
     */
    @Binds
    fun bindIdentityObservabilityLogger(
        stub: StubIdentityObservabilityLogger,
    ): IdentityObservabilityLogger

    @Binds
    fun bindLoginTracer(
        stub: StubLoginTracer,
    ): LoginTracer
}
