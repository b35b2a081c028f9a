package com.fenvevo.merchant.reader.di.dagger

import android.content.Context
import com.fenvevo.base.common.di.BaseCommonInjectionManager
import dagger.hilt.android.EarlyEntryPoints

/**
 * Holds the single reader component for the process; one of the create calls or setupDaggerHandler
 * must run before any getter, or reading the lateinit field throws.
 */
object DaggerHandler {
    private lateinit var readerComponent: ReaderComponent

    fun createDaggerForApp(context: Context) {
        setupDaggerHandler(readerComponentCreator = readerAppSingletonComponent(context))
    }

    fun createDaggerForSDK(context: Context) {
        setupDaggerHandler(readerComponentCreator = readerSDKSingletonComponent(context))
    }

    fun setupDaggerHandler(readerComponentCreator: ReaderComponent) {
        readerComponent = readerComponentCreator
        // Order matters: the field is assigned first so getReaderComponent here returns the new
        // component rather than failing.
        BaseCommonInjectionManager.setBaseCommonComponent(getReaderComponent())
    }

    private fun readerAppSingletonComponent(context: Context): ReaderAppSingletonComponent {
        return DaggerReaderAppSingletonComponent.factory().create(
            context = context.applicationContext,
            readerEntryPoint = EarlyEntryPoints.get(context, ReaderEntryPoint::class.java)
        )
    }

    private fun readerSDKSingletonComponent(context: Context): ReaderSDKSingletonComponent {
        // The SDK graph takes no entry point and builds its bindings from its own modules.
        return DaggerReaderSDKSingletonComponent.factory().create(
            context = context.applicationContext
        )
    }

    fun getReaderComponent(): ReaderComponent {
        return readerComponent
    }

    fun getSumUpHelperComponent(): SumUpHelperComponent {
        return getReaderComponent()
    }
}
