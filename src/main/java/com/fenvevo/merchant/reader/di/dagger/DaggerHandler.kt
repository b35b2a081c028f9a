/*
 * Holds the reader dependency graph for the whole process. Either create method builds the graph
 * from the application context, and setupDaggerHandler stores it and registers it as the base
 * common component. Both create paths currently build the same graph.
 */
package com.fenvevo.merchant.reader.di.dagger

import android.content.Context
import com.fenvevo.base.common.di.BaseCommonInjectionManager

object DaggerHandler {
    @get:JvmName("readerComponent")
    lateinit var readerComponent: ReaderComponent
        private set

    fun createDaggerForApp(context: Context) {
        setupDaggerHandler(readerComponentCreator = readerAppSingletonComponent(context))
    }

    fun createDaggerForSDK(context: Context) {
        setupDaggerHandler(readerComponentCreator = readerSDKSingletonComponent(context))
    }

    fun setupDaggerHandler(readerComponentCreator: ReaderComponent) {
        readerComponent = readerComponentCreator
        // This must run after the assignment, because getReaderComponent reads the lateinit field,
        // and reading it before any setup throws UninitializedPropertyAccessException.
        BaseCommonInjectionManager.setBaseCommonComponent(getReaderComponent())
    }

    /**
     * The app's Hilt entry point is not part of this build, so the app gets the same reader graph
     * as the SDK.
     */
    private fun readerAppSingletonComponent(context: Context): ReaderComponent {
        return readerSDKSingletonComponent(context)
    }

    private fun readerSDKSingletonComponent(context: Context): ReaderComponent {
        return DaggerReaderScreensComponent.factory().create(context.applicationContext)
    }

    fun getReaderComponent(): ReaderComponent {
        return readerComponent
    }

    /**
     * Hands out the same stored graph under its helper interface, so it also needs a setup call
     * first.
     */
    fun getSumUpHelperComponent(): SumUpHelperComponent {
        return getReaderComponent()
    }
}
