/*
 * Injectable wrapper around Color.parseColor that turns hex strings into color ints.
 */
package com.fenvevo.base.common.util

import android.graphics.Color
import javax.inject.Inject

class ColorProvider @Inject constructor() {
    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    fun parse(colorHex: String): Int = Color.parseColor(colorHex)
}
