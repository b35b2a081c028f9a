/*
 * Supplies application-wide reader dependencies in Hilt's singleton component: the affiliate and
 * JSON-RPC client bindings, the USB system service, an OrderModel and a location manager. The
 * location manager is chosen once, at first injection. The platform LocationManager wrapper is the
 * fallback, and a Google fused-location wrapper replaces it when the Google location API is
 * present and Play Services reports success.
 */
package com.fenvevo.merchant.reader.di.hilt

import android.content.Context
import android.hardware.usb.UsbManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.fenvevo.base.common.affiliate.AffiliateHelper
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.location.AndroidLocationManager
import com.fenvevo.base.common.location.GoogleLocationServicesManager
import com.fenvevo.base.common.location.LocationHelper
import com.fenvevo.base.common.location.LocationManager
import com.fenvevo.base.common.location.LocationServicesHealthTracker
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcHttpReaderClient
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient
import com.fenvevo.merchant.reader.models.OrderModel

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
interface HiltReaderDependenciesSingletonModule {

    @Singleton
    @Binds
    fun bindAffiliateHelper(
        affiliateHelper: ReaderAffiliateHelper,
    ): AffiliateHelper

    @Binds
    @Singleton
    fun bindJsonRpcReaderClient(
        jsonRpcReaderClient: JsonRpcHttpReaderClient,
    ): JsonRpcReaderClient

    companion object {

        @Provides
        @Singleton
        fun provideLocationManager(
            @ApplicationContext context: Context,
            locationServicesHealthTracker: LocationServicesHealthTracker,
            configProvider: ConfigProvider,
        ): LocationManager {
            // Both implementations need the platform service, and the non-null cast throws if the
            // system returns no location service.
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE)
                as android.location.LocationManager
            // ConfigProvider is used only by this fallback and LocationServicesHealthTracker only
            // by the Google branch, though both are injected in every case.
            var validLocationManager: LocationManager = AndroidLocationManager(locationManager, configProvider)
            if (LocationHelper.hasGoogleLocationServicesAPI()) {
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
                // Any result other than SUCCESS, such as an outdated or missing Play Services
                // install, keeps the Android implementation.
                if (resultCode == ConnectionResult.SUCCESS) {
                    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
                    val settingsClient = LocationServices.getSettingsClient(context)
                    validLocationManager = GoogleLocationServicesManager(
                        settingsClient,
                        fusedLocationProviderClient,
                        locationManager,
                        locationServicesHealthTracker,
                    )
                }
            }

            return validLocationManager
        }

        @Provides
        @Singleton
        fun provideUsbManager(@ApplicationContext context: Context): UsbManager {
            // Scoped @Singleton, so the lookup and cast happen once and the same UsbManager is
            // handed to every consumer in the app.
            return context.getSystemService(Context.USB_SERVICE) as UsbManager
        }

        @Provides
        @Singleton
        fun provideOrderModel(): OrderModel = OrderModel.Instance()
    }
}
