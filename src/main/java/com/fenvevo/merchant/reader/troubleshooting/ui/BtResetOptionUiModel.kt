/*
 * Carries string resource IDs for title and description, the reset options, and a mutable reset
 * flag.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption

data class BtResetOptionUiModel(
    val title: Int,
    val description: Int,
    var hasBluetoothOnDeviceBeenReset: Boolean,
    val resetOptions: List<BtResetOption>
)
