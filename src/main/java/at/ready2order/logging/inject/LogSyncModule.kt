/*
 * Provides a singleton OkHttpClient copied from the shared client through newBuilder, adding a
 * GzipRequestInterceptor only to this copy.
 */
package at.ready2order.logging.inject

import app.http.GzipRequestInterceptor
import app.http.OkHttpClientProvider

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

import javax.inject.Singleton

@Module
class LogSyncModule {

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient = OkHttpClientProvider.getClient()
        .newBuilder()
        .addInterceptor(GzipRequestInterceptor())
        .build()
}
