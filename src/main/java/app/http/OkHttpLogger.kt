/*
 * Forwards each line from OkHttp's logging interceptor to Timber at debug level, tagged
 * "OkHttpClient".
 */
package app.http

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

internal class OkHttpLogger : HttpLoggingInterceptor.Logger {

    private val logger = Timber.tag("OkHttpClient")

    override fun log(message: String) {
        logger.d(message)
    }
}
