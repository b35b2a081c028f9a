/*
 * Declares singleton-scoped providers for the SDK graph: a fixed production build configuration,
 * and a shared image loader that downloads through the injected OkHttp client. Because of the
 * singleton scope, Dagger calls each provider at most once per component instance.
 */
package com.fenvevo.merchant.reader.di.dagger.modules

import android.content.Context

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.fenvevo.base.common.config.BuildConfiguration
import com.fenvevo.merchant.reader.network.OkHttpImageDownloader

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

import javax.inject.Singleton

@Module
interface DaggerSDKSingletonModule {

    companion object {
        @Provides
        @Singleton
        fun provideBuildConfiguration(): BuildConfiguration {
            // Every field is a constant. Every consumer therefore sees a non-debug production
            // build with the paylink flag on, no matter how the host application was built.
            return BuildConfiguration(
                buildPackageName = "com.fenvevo.merchant.reader",
                debug = false,
                isDebuggable = false,
                buildType = "production",
                isPaylinkBuild = true,
                isAIBuild = false
            )
        }

        @Provides
        @Singleton
        fun provideImageLoader(context: Context, okHttpClient: OkHttpClient): ImageLoader {
            val imageLoader = ImageLoader.getInstance()
            // ImageLoader.getInstance returns one instance for the whole process. If anything
            // initialised it earlier, that configuration is kept, and the OkHttp downloader and
            // cache options below are never applied.
            if (imageLoader.isInited) return imageLoader

            val defaultDisplayOptions = DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()

            val configuration = ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultDisplayOptions)
                .imageDownloader(OkHttpImageDownloader(context, okHttpClient))
                .build()
            imageLoader.init(configuration)

            return imageLoader
        }
    }
}
