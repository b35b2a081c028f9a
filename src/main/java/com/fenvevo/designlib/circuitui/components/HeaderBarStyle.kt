package com.fenvevo.designlib.circuitui.components

import androidx.annotation.DrawableRes
import at.ready2order.ready2orderpos.R

/**
 * The header bar's navigation style; [value] is the `headerBarStyle` XML attribute's value and
 * [resId] the navigation icon.
 */
enum class HeaderBarStyle(val value: Int, @DrawableRes val resId: Int) {
    /**
     * The value is what layouts store for headerBarStyle, so changing a number changes the style
     * that existing layouts get.
     */
    PRIMARY(0, R.drawable.sumup_ic_back_24),
    SECONDARY(1, R.drawable.sumup_ic_home_24),
    MOSAIC_PRIMARY(2, R.drawable.sumup_ic_close_24),
}
