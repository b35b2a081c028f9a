/*
 * Exposes an OkHttpClient from any component that implements this interface.
 */
package com.fenvevo.base.analytics.di.dagger

import okhttp3.OkHttpClient

interface BaseNetworkComponent {
    fun okHttpClient(): OkHttpClient
}
