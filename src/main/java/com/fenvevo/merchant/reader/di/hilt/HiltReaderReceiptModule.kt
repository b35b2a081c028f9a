/*
 * Creates a ReceiptsService on every injection. It packs the current access token, receipts URL
 * and merchant code into a Configuration, then hands that, the device information and the injected
 * OkHttpClient to the receipts API builder.
 */
package com.fenvevo.merchant.reader.di.hilt

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.identity.auth.data.network.config.model.Configuration
import com.fenvevo.identity.auth.token.TokenProvider
import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.receipts.core.ReceiptsAPI
import com.fenvevo.receipts.core.ReceiptsService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import okhttp3.OkHttpClient

@InstallIn(SingletonComponent::class)
@Module
interface HiltReaderReceiptModule {

    companion object {

        /**
         * Unscoped, so the token and merchant code are read fresh each time the service is
         * injected rather than frozen at first use.
         */
        @Provides
        fun provideReceiptService(
            identityModel: IdentityModel,
            tokenProvider: TokenProvider,
            identityAuthLoginToggle: IdentityAuthLoginToggle,
            deviceInformation: DeviceInformation,
            okHttpClient: OkHttpClient,
        ): ReceiptsService {
            val configuration = Configuration(
                identityModel.accessToken,
                ReaderModuleCoreState.getReceiptsUrl(),
                identityModel.merchantCode,
                tokenProvider.takeIf { identityAuthLoginToggle.isEnabled },
            )

            return ReceiptsAPI.Builder(
                configuration,
                deviceInformation,
                okHttpClient,
            ).build()
        }
    }
}
