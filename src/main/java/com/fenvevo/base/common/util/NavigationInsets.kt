/*
 * Holds navigation insets; the default zero means no bottom inset.
 */
package com.fenvevo.base.common.util

data class NavigationInsets(
    val bottomInPixels: Int = 0,
)
