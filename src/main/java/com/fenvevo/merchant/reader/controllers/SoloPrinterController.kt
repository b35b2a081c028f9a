/*
 * Gates Solo printer connection checks and printing behind a feature flag and a non-SDK
 * configuration, and hands allowed calls to the use cases. Both suspend methods go through one
 * inline wrapper, which reads the flag on every call. When the gate is off, the wrapper returns an
 * error result without calling either use case.
 */
package com.fenvevo.merchant.reader.controllers

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase
import com.fenvevo.merchant.reader.util.FeatureUtils
import logging.d
import soloprinter.SoloPrinterResult
import javax.inject.Inject

class SoloPrinterController @Inject constructor(
    private val getIsSoloPrinterConnectedUseCase: GetIsSoloPrinterConnectedUseCase,
    private val printWithSoloPrinterUseCase: PrintWithSoloPrinterUseCase,
    private val configProvider: ConfigProvider
) : SoloPrinterControllerApi {

    // Runs the block only when the Solo printer feature is on and not running as SDK; otherwise returns an error result
    private inline fun <reified T> runIfSoloPrinterFeatureEnabled(block: () -> T): T {
        val isSoloPrinterFeatureEnabled = FeatureUtils.isFeatureEnabled("sumup_reader_module_solo_printer") &&
            !configProvider.isSdk

        d("isSoloPrinterFeatureEnabled = [ $isSoloPrinterFeatureEnabled ]")

        return if (isSoloPrinterFeatureEnabled) {
            block()
        } else {
            // The cast is unchecked, and it holds only because both callers use SoloPrinterResult
            // as T, which Error is.
            SoloPrinterResult.Error(7) as T
        }
    }

    override suspend fun isSoloPrinterConnected(): SoloPrinterResult {
        return runIfSoloPrinterFeatureEnabled {
            // This return is non-local and exits isSoloPrinterConnected directly, which is allowed
            // only because the wrapper is inline.
            return getIsSoloPrinterConnectedUseCase()
        }
    }

    override suspend fun printWithSoloPrinter(receiptData: ByteArray): SoloPrinterResult {
        return runIfSoloPrinterFeatureEnabled {
            return printWithSoloPrinterUseCase(receiptData)
        }
    }
}
