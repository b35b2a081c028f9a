package at.ready2order.utils

import android.content.Context
import com.apollographql.apollo.ApolloClient
import app.env.EnvConfigHolder
import app.webview.WebViewVersion
import okhttp3.OkHttpClient
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the user agent built once per injected context; callers of buildClient pass the user agent
 * they want in themselves.
 */
@Singleton
class ApolloClientProvider @Inject constructor(context: Context) {

    val userAgent: String = WebViewVersion.buildUserAgent(context)
    val clients: LinkedHashMap<String, ApolloClient> = LinkedHashMap()

    /**
     * One client per API token, built with this provider's user agent on first use.
     */
    @Synchronized
    fun getApolloClient(authorization: String): ApolloClient =
        clients.getOrPut(authorization) { buildClient(userAgent, authorization) }

    // The server URL is read from the current environment at build time, so a client keeps its
    // host even if the environment changes later.
    fun buildClient(userAgent: String?, authorization: String): ApolloClient {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val original = chain.request()

                val requestBuilder = original.newBuilder()
                    .header("Authorization", authorization)
                    .header("User-Agent", userAgent!!)

                val request = requestBuilder.build()
                chain.proceed(request)
            }
            .build()


        return ApolloClient
            .builder()
            .serverUrl(EnvConfigHolder.currentEnv.apiHost)
            .okHttpClient(okHttpClient)
            .build()
    }
}
