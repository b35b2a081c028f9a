/*
 * Loads a drawable resource and tints it with a color resolved from a theme attribute of the given
 * context.
 */
package com.fenvevo.base.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.fenvevo.merchant.reader.util.ThemeUtils

fun getColoredDrawable(
    context: Context,
    @DrawableRes drawableResId: Int,
    @AttrRes colorAttributeResId: Int,
): Drawable {
    // The !! throws if the resource cannot be loaded; the tint is applied to the drawable that is
    // returned.
    return AppCompatResources.getDrawable(context, drawableResId)!!.also {
        DrawableCompat.setTint(
            it,
            ThemeUtils.getColorFromThemeAttribute(colorAttributeResId, context),
        )
    }
}
