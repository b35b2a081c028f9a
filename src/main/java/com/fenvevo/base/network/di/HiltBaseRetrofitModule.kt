/*
 * Builds the shared Retrofit instance from the singleton OkHttpClient and the environment
 * handler's API gateway URL. Relative endpoint paths resolve against that gateway. The URL is read
 * once, when the singleton is first created.
 */
package com.fenvevo.base.network.di

import com.fenvevo.base.common.environment.EnvironmentHandler
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
internal interface HiltBaseRetrofitModule {
    companion object {
        @Provides
        @Singleton
        fun provideBaseRetrofit(
            okHttpClient: OkHttpClient,
            environmentHandler: EnvironmentHandler,
        ): Retrofit =
            Retrofit.Builder()
                .baseUrl(environmentHandler.apiGatewayUrl)
                .client(okHttpClient)
                .build()
    }
}
