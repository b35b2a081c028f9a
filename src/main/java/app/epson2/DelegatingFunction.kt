/*
 * Adapts a stored target to java.util.function.Function and picks the work by kind. Kind 0 calls
 * target as a one-argument Kotlin function and returns its result as a String. Kinds 1 to 3 pass
 * target and a DynamicScheme input to DynamicColor helpers. Any other kind passes target and an
 * Hct input to a TemperatureCache helper.
 */
package app.epson2

import com.google.android.material.color.utilities.DynamicColor
import com.google.android.material.color.utilities.DynamicScheme
import com.google.android.material.color.utilities.Hct
import com.google.android.material.color.utilities.TemperatureCache
import com.google.android.material.color.utilities.TonalPalette
import java.util.function.Function

/**
 * Applies one of several functions to its input, chosen by [kind] and bound to [target].
 */
class DelegatingFunction(val target: Any?, val kind: Int) : Function<Any?, Any?> {
    override fun apply(any: Any?): Any? {
        when (kind) {
            0 -> {
                // CommandRunner.prettyName uses this kind with a lambda. A non-null result that is
                // not a String throws ClassCastException at the cast below.
                val callback = target as (Any?) -> Any?
                val result: String? = callback.invoke(any) as String?
                return result
            }

            1 -> {
                val dynamicColor = target as DynamicColor
                val color = DynamicColor.c(dynamicColor, any as DynamicScheme)
                return color
            }

            2 -> {
                val tonalPalette = target as TonalPalette
                val palette = DynamicColor.b(tonalPalette, any as DynamicScheme)
                return palette
            }

            3 -> {
                val hct = target as Hct
                val tone = DynamicColor.d(hct, any as DynamicScheme)
                return tone
            }

            else -> {
                // Every kind outside 0 to 3 lands here, so a wrong kind fails with
                // ClassCastException unless target happens to be a TemperatureCache.
                val cache = target as TemperatureCache
                val hct = TemperatureCache.a(cache, any as Hct)
                return hct
            }
        }
    }
}
