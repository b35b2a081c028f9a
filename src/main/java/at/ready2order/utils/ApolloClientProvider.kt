package at.ready2order.utils

import android.content.Context
import com.apollographql.apollo.ApolloClient
import environment.EnvironmentHolder
import okhttp3.OkHttpClient
import useragent.UserAgentBuilder
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the user agent built once per injected context; buildClient is static, so callers pass
 * this value in themselves.
 */
@Singleton
class ApolloClientProvider @Inject constructor(context: Context) {

    val userAgent: String = UserAgentBuilder.buildUserAgent(context)
    val clients: LinkedHashMap<String, ApolloClient> = LinkedHashMap()

    companion object {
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
                .serverUrl(EnvironmentHolder.currentEnv.apiHost)
                .okHttpClient(okHttpClient)
                .build()
        }
    }
}
