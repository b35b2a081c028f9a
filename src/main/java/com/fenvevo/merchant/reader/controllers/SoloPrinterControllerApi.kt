/*
 * Declares suspend operations for checking the Solo printer's connection and printing receipt
 * bytes.
 */
package com.fenvevo.merchant.reader.controllers

import soloprinter.SoloPrinterResult

interface SoloPrinterControllerApi {

    suspend fun isSoloPrinterConnected(): SoloPrinterResult

    suspend fun printWithSoloPrinter(receiptData: ByteArray): SoloPrinterResult
}
