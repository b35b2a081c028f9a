/*
 * Adds to the given builder an interceptor that logs each request and response in full, headers
 * and bodies included.
 */
package com.fenvevo.base.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Request and response logging for OkHttp clients.
 */
class LoggingInterceptor {
    companion object {
        @JvmStatic
        fun addToBuilder(builder: OkHttpClient.Builder) {
            builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
    }
}
