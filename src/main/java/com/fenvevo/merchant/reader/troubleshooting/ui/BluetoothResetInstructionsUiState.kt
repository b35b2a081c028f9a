/*
 * Pairs a reader's UI model with its marketing name, which fills the title's placeholder.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

internal data class BluetoothResetInstructionsUiState(
    val bluetoothResetInstructionsUiModel: BluetoothResetInstructionsUiModel,
    val readerMarketingName: String
)
