/*
 * Pairs a required title string resource with an optional description resource.
 */
package com.fenvevo.merchant.reader.troubleshooting.model

import androidx.annotation.StringRes

data class Instruction(
    @StringRes val titleStringRes: Int,
    @StringRes val descriptionStringRes: Int? = null
)
