/*
 * Builds one shared OkHttp client on first request and returns that same instance afterwards.
 */
package app.http

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

internal object OkHttpClientProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * client; it logs through OkHttpLogger, has a 10-second connect timeout and does not follow
     * redirects.
     */
    private val lazyClient = lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(HttpLoggingInterceptor(OkHttpLogger()))
                .connectTimeout(10_000L, TimeUnit.MILLISECONDS)
                .followRedirects(false)
        }.build()
    }

    fun getClient(): OkHttpClient {
        return lazyClient.value
    }
}
