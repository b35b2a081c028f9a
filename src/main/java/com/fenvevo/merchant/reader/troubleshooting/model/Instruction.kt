package com.fenvevo.merchant.reader.troubleshooting.model

import androidx.annotation.StringRes

/**
 * A null description means the instruction shows a title only.
 */
data class Instruction(
    @StringRes val title: Int,
    @StringRes val description: Int? = null
)
