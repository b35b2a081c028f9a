/*
 * Wraps one BtResetOptionUiModel as the state the fragment renders.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

data class BtResetOptionUiState(
    val btResetOptionUiModel: BtResetOptionUiModel
)
