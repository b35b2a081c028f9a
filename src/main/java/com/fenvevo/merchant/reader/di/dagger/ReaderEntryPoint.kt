/*
 * Exposes bindings from the Hilt singleton graph as plain accessor methods, so code outside Hilt
 * injection can pull them by calling the entry point. It is marked as an early entry point, so it
 * is looked up through Hilt's early-entry-point API. In Hilt tests that lookup uses a singleton
 * component shared across tests, not the per-test one. The methods hold no logic of their own. The
 * object each one returns, and whether repeated calls give the same instance, is decided by the
 * scope of the binding that provides the type.
 */
package com.fenvevo.merchant.reader.di.dagger

import android.content.Context
import android.content.SharedPreferences
import android.hardware.usb.UsbManager

import com.google.gson.Gson
import com.nostra13.universalimageloader.core.ImageLoader
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.base.analytics.observability.FirebaseWrapper
import com.fenvevo.base.analytics.reporting.CrashTracker
import com.fenvevo.base.common.affiliate.AffiliateHelper
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.config.LoginStateProvider
import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.base.common.location.LocationManager
import com.fenvevo.base.common.permission.PermissionUtils
import com.fenvevo.base.common.token.AccessTokenChecker
import com.fenvevo.base.common.token.ExpiredTokenHandler
import com.fenvevo.identity.auth.manager.AuthManager
import com.fenvevo.identity.auth.token.TokenProvider
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger
import com.fenvevo.merchant.reader.TipOnCardReaderHelper
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController
import com.fenvevo.merchant.reader.controllers.PaymentController
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
import com.fenvevo.merchant.reader.helpers.CardReaderHelper
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import com.fenvevo.merchant.reader.network.rpcReaderManager
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel
import com.fenvevo.migration.MigrationTrialHelper
import com.fenvevo.receipts.core.ReceiptsService

import dagger.hilt.InstallIn
import dagger.hilt.android.EarlyEntryPoint
import dagger.hilt.components.SingletonComponent

import okhttp3.OkHttpClient

/**
 * Entry point used to bridge Hilt-provided bindings into the Dagger graph.
 */
@EarlyEntryPoint
@InstallIn(SingletonComponent::class)
interface ReaderEntryPoint {
    /**
     * Asks for an unqualified Context. Hilt's built-in application context binding carries a
     * qualifier, so this resolves only against a Context binding that some installed module
     * provides without one.
     */
    fun context(): Context
    fun accessTokenCheck(): AccessTokenChecker
    fun affiliateHelper(): AffiliateHelper
    fun affiliateModel(): AffiliateModel
    fun authManager(): AuthManager
    fun configProvider(): ConfigProvider
    fun cardReaderBtSmartDiscoveryController(): CardReaderBTSmartDiscoveryController
    fun cardReaderHelper(): CardReaderHelper
    fun cardReaderMetricsHelper(): CardReaderMetricsHelper
    fun cardReaderPaymentFlowController(): CardReaderPaymentFlowController
    fun cardReaderSetupController(): CardReaderSetupController
    fun btTroubleshootingModel(): BtTroubleshootingModel
    /**
     * Returns the Presenter interface, so callers get whichever implementation the graph binds to
     * it and must not rely on a particular concrete class.
     */
    fun btTroubleshootingPresenter(): BtTroubleshootingContract.Presenter
    fun bluetoothStateChangeHelper(): BluetoothStateChangeHelper
    fun crashTracker(): CrashTracker
    /**
     * Returns the single SharedPreferences binding the graph holds without a qualifier, which is
     * whatever file the providing module chose.
     */
    fun sharedPreferences(): SharedPreferences

    /**
     * The order of accessors has no effect, because Hilt generates an implementation for each
     * method wherever it sits in the interface.
     */
    fun analytics(): Analytics
    fun autoReceiptFeatureFlag(): AutoReceiptFeatureFlag
    fun cancelConsentUnauthenticatedUseCase(): CancelConsentUnauthenticatedUseCase
    fun deviceInformation(): DeviceInformation
    fun emvCardReaderController(): EmvCardReaderController
    fun expiredTokenHandler(): ExpiredTokenHandler
    fun firebaseWrapper(): FirebaseWrapper
    fun gson(): Gson
    fun identityObservabilityLogger(): IdentityObservabilityLogger
    fun identityModel(): IdentityModel
    fun identityPreferencesManager(): IdentityPreferencesManager
    fun imageLoader(): ImageLoader
    fun jsonRpcReaderClient(): JsonRpcReaderClient
    fun loginIntentProvider(): LoginIntentProvider
    fun loginStateProvider(): LoginStateProvider
    fun loginFlowTracker(): LoginFlowTracker
    /**
     * The method name differs from the returned type. Callers reach the binding through this name,
     * while the graph looks it up by the MigrationTrialHelper type alone, so renaming the method
     * changes only its callers.
     */
    fun loginMigrationTrialHelper(): MigrationTrialHelper
    fun orderModel(): OrderModel
    fun okHttpClient(): OkHttpClient
    fun permissionUtils(): PermissionUtils
    fun locationManager(): LocationManager
    fun paymentController(): PaymentController
    fun tokenProvider(): TokenProvider
    fun tipOnCardReaderHelper(): TipOnCardReaderHelper
    fun usbManager(): UsbManager
    fun readerConfigurationModel(): ReaderConfigurationModel
    fun readerCoreManager(): ReaderCoreManager
    /**
     * This is typed as an interface like the presenter above, so the returned object is whichever
     * implementation the graph binds to ReaderObservabilityAdapterApi.
     */
    fun readerObservabilityAdapter(): ReaderObservabilityAdapterApi
    fun readerPreferencesManager(): ReaderPreferencesManager
    fun readerQualityIndicatorEventHandler(): ReaderQualityIndicatorEventHandler
    fun receiptsService(): ReceiptsService
    fun pythiaMonitoringLogger(): PythiaMonitoringLogger
    fun registerSerialNumberTracking(): RegisterSerialNumberTracking
    fun rpcReaderManager(): rpcReaderManager
    fun remoteConfig(): RemoteConfig

}
