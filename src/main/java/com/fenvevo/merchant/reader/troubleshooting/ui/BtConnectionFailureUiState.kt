/*
 * Pairs the UI model with the device-type string id and marketing name that fill its format
 * arguments.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.StringRes

internal data class BtConnectionFailureUiState(
    val btConnectionFailureUiModel: BtConnectionFailureUiModel,
    @StringRes val deviceType: Int,
    val readerMarketingName: String
)
