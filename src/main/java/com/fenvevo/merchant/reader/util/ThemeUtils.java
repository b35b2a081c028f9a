/*
 * Passes the color attribute id, the context and the module's theme style to b.M and returns its
 * int result.
 */
package com.fenvevo.merchant.reader.util;

import android.content.Context;

import com.fenvevo.merchant.reader.R;

import e.a.a.a.b;

public class ThemeUtils {

    public static int getColorFromThemeAttribute(int colorId, Context context) {
        return b.M(colorId, context, R.style.SumUpTheme);
    }
}
