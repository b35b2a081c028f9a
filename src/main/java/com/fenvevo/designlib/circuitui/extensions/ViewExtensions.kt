package com.fenvevo.designlib.circuitui.extensions

import android.content.Context
import android.view.View
import androidx.annotation.AttrRes

fun View.hide() {
    // GONE, not INVISIBLE: the view also gives up its space in the layout.
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * The theme's dimension for [attr] in pixels; -1 when the theme does not set it.
 */
fun Context.resolveDimensionAttr(@AttrRes attr: Int): Float {
    val styledAttributes = obtainStyledAttributes(intArrayOf(attr))
    try {
        // A theme dimension that really is -1 looks the same as an unset one.
        return styledAttributes.getDimension(0, -1f)
    } finally {
        // The finally block recycles the array even when getDimension throws on a value that is
        // not a dimension.
        styledAttributes.recycle()
    }
}
