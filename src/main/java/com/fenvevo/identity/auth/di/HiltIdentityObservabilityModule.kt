/*
 * Binds the identity tracking interfaces IdentityObservabilityLogger and LoginTracer to their
 * implementations. It also supplies an ObservabilityProvider fetched from ObservabilityFactory
 * under the name "identity", reachable only through the IdentityObservability qualifier.
 */
package com.fenvevo.identity.auth.di

import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLoggerImpl
import com.fenvevo.identity.auth.tracking.LoginTracer
import com.fenvevo.identity.auth.tracking.LoginTracerImpl
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.ObservabilityProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal interface HiltIdentityObservabilityModule {

    /**
     * Unscoped binding, so each injection creates a new implementation instance.
     */
    @Binds
    fun bindIdentityObservabilityProvider(
        identityObservabilityHelper: IdentityObservabilityLoggerImpl
    ): IdentityObservabilityLogger

    @Binds
    fun bindLoginTracer(
        identityObservabilityTracer: LoginTracerImpl
    ): LoginTracer

    companion object {

        /**
         * Unscoped, so getProvider is called on every injection; whether the same provider comes
         * back each time is decided by ObservabilityFactory.
         */
        @Provides
        @IdentityObservability
        fun provideIdentityObservabilityProvider(): ObservabilityProvider =
            ObservabilityFactory.getProvider("identity")
    }
}
