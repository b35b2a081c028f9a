/*
 * Wires the identity auth layer into the app-wide Hilt graph. It binds interfaces for the
 * repository, storage, refresh token provider and migration trial repository, plus a qualified
 * force-refresh TokenProvider. It also provides the AppAuth AuthorizationService, an auth-specific
 * Retrofit and the LoginMigrationHintApi built on it. The Retrofit path runs from the injected
 * shared OkHttpClient and Retrofit through getHttpClient into provideIdentityRetrofit.
 * provideLoginMigrationHintApi then requests that instance by the AuthRetrofit qualifier.
 */
package com.fenvevo.identity.auth.di

import android.content.Context
import com.google.gson.Gson
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.base.network.LoggingInterceptor
import com.fenvevo.identity.auth.data.AppAuthRepository
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.migration.LoginMigrationHintApi
import com.fenvevo.identity.auth.data.storage.IdentityPrefManager
import com.fenvevo.identity.auth.data.storage.IdentityStorage
import com.fenvevo.identity.auth.helper.TaskScheduler
import com.fenvevo.identity.auth.token.AppAuthForceRefreshTokenProvider
import com.fenvevo.identity.auth.token.AppRefreshTokenProvider
import com.fenvevo.identity.auth.token.RefreshTokenProvider
import com.fenvevo.identity.auth.token.TokenProvider
import com.fenvevo.migration.MigrationTrialRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.Executors
import javax.inject.Singleton
import lf.Retrofit
import converter.GsonConverterFactory
import net.openid.appauth.AuthorizationService
import te.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
internal interface HiltAuthModule {

    @Binds
    @Singleton
    fun bindAuthRepository(authRepository: AppAuthRepository): AuthRepository

    @Binds
    @Singleton
    fun bindIdentityStorage(identityStorage: IdentityPrefManager): IdentityStorage

    @Binds
    @Singleton
    fun bindTokenRefreshProvider(tokenRefreshProvider: AppRefreshTokenProvider): RefreshTokenProvider

    /**
     * AppAuthRepository also serves as the MigrationTrialRepository, so migration trial requests
     * go through the same repository class as auth calls.
     */
    @Binds
    @Singleton
    fun bindsMigrationTrialRepository(authRepository: AppAuthRepository): MigrationTrialRepository

    /**
     * Unscoped and qualified, so a new AppAuthForceRefreshTokenProvider is created per injection,
     * and consumers must ask for it with the ForceRefreshAuthTokenProvider qualifier.
     */
    @Binds
    @ForceRefreshAuthTokenProvider
    fun provideForceRefreshAuthTokenProvider(
        appAuthForceRefreshTokenProvider: AppAuthForceRefreshTokenProvider
    ): TokenProvider

    companion object {

        // Adds request logging and a JSON content type header to every call.
        private fun getHttpClient(client: OkHttpClient): OkHttpClient {
            // newBuilder derives a client that keeps the original's settings while adding
            // interceptors only to this copy, leaving the injected client unchanged.
            return client.newBuilder().apply {
                LoggingInterceptor.addToBuilder(this)
                addInterceptor { chain ->
                    val original = chain.request()
                    val newRequestBuilder = original.newBuilder()
                        .addHeader("Content-Type", "application/json")
                    val newRequest = newRequestBuilder.build()
                    chain.proceed(newRequest)
                }
            }.build()
        }

        @Singleton
        @Provides
        fun provideAuthorizationService(@ApplicationContext context: Context): AuthorizationService {
            // Singleton scoped, so one AuthorizationService bound to the application context is
            // shared by all consumers.
            return AuthorizationService(context)
        }

        @Singleton
        @AuthRetrofit
        @Provides
        fun provideIdentityRetrofit(
            client: OkHttpClient,
            environmentHandler: EnvironmentHandler,
            retrofit: Retrofit
        ): Retrofit {
            val modifiedClient = getHttpClient(client)

            // Starts from the injected Retrofit so its existing configuration carries over, then
            // sets the base URL to environmentHandler.authUrl and swaps in the modified client.
            // Because this is a singleton, authUrl is read only once, when the instance is first
            // created.
            return retrofit.newBuilder()
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .baseUrl(environmentHandler.authUrl)
                .client(modifiedClient)
                .build()
        }

        @Singleton
        @Provides
        fun provideLoginMigrationHintApi(
            @AuthRetrofit retrofit: Retrofit
        ): LoginMigrationHintApi = retrofit.create(LoginMigrationHintApi::class.java)

        @Provides
        fun provideTaskScheduler(): TaskScheduler {
            // Not scoped, so each injection gets its own TaskScheduler backed by its own
            // single-thread executor, and tasks given to one scheduler run one after another on
            // that thread.
            return TaskScheduler(Executors.newSingleThreadScheduledExecutor())
        }
    }
}
