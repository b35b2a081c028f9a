/*
 * Binds the AuthManager interface to AppAuthManager in the application-wide component, scoped as a
 * singleton so every AuthManager injection shares one instance.
 */
package com.fenvevo.identity.auth.di

import com.fenvevo.identity.auth.manager.AppAuthManager
import com.fenvevo.identity.auth.manager.AuthManager
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal interface HiltAuthManagerModule {

    @Binds
    @Singleton
    fun bindAuthManager(authManager: AppAuthManager): AuthManager
}
