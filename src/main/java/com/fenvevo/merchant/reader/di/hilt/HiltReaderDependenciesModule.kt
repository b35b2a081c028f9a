/*
 * Binds reader interfaces to their concrete classes inside Hilt's activity component, covering
 * printer control, Bluetooth troubleshooting, access-token checking, login state and expired-token
 * handling.
 */
package com.fenvevo.merchant.reader.di.hilt

import com.fenvevo.base.common.config.LoginStateProvider
import com.fenvevo.base.common.token.AccessTokenChecker
import com.fenvevo.base.common.token.ExpiredTokenHandler
import com.fenvevo.merchant.reader.controllers.SoloPrinterController
import com.fenvevo.merchant.reader.controllers.SoloPrinterControllerApi
import com.fenvevo.merchant.reader.identitylib.helpers.AccessTokenHelper
import com.fenvevo.merchant.reader.identitylib.helpers.ExpiredTokenCallback
import com.fenvevo.merchant.reader.identitylib.helpers.UserLoginStateProvider
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingPresenter

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Because the module is installed in ActivityComponent, these bindings can be injected only into
 * activity-level graphs and their children, not into singletons.
 */
@InstallIn(ActivityComponent::class)
@Module
interface HiltReaderDependenciesModule {

    @Binds
    fun bindSoloPrinterController(
        soloPrinterController: SoloPrinterController,
    ): SoloPrinterControllerApi

    @Binds
    fun bindBtTroubleshootingContractPresenter(
        btTroubleshootingContract: BtTroubleshootingPresenter,
    ): BtTroubleshootingContract.Presenter

    @Binds
    fun bindAccessTokenChecker(
        accessTokenChecker: AccessTokenHelper,
    ): AccessTokenChecker

    @Binds
    fun bindLoginStateProvider(
        loginStateProvider: UserLoginStateProvider,
    ): LoginStateProvider

    @Binds
    fun bindExpiredTokenHandler(
        expiredTokenHandler: ExpiredTokenCallback,
    ): ExpiredTokenHandler
}
