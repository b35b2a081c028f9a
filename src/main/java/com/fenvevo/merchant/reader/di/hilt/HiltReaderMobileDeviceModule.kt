/*
 * Builds the DeviceInformation shared across the app from the application context and the identity
 * model's device UUID.
 */
package com.fenvevo.merchant.reader.di.hilt

import android.content.Context

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
interface HiltReaderMobileDeviceModule {

    companion object {

        /**
         * As a singleton, the UUID string is read once on first injection, so a later change to
         * identityModel.deviceUUID does not reach this object.
         */
        @Provides
        @Singleton
        fun provideDeviceInformation(
            @ApplicationContext context: Context,
            identityModel: IdentityModel,
        ): DeviceInformation {
            return DeviceInformation.create(
                context,
                identityModel.deviceUUID.toString(),
            )
        }
    }
}
