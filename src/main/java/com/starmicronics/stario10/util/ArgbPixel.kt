/*
 * Holds one ARGB pixel as four channel ints and tests it for exact black or white, brightness
 * against a threshold, and luminance for dithering.
 */
package com.starmicronics.stario10.util

internal class ArgbPixel(
    var alpha: Int = 255,
    var red: Int,
    var green: Int,
    var blue: Int) {

    fun isSameAs(pixel: ArgbPixel): Boolean {
        return this.alpha == pixel.alpha &&
                this.red == pixel.red &&
                this.green == pixel.green &&
                this.blue == pixel.blue
    }

    fun isBelowThreshold(threshold: Int): Boolean {
        // True when the channel sum reaches three times the alpha-scaled threshold: alpha 255,
        // threshold 128 and (100,150,140) give 390 ≥ 384; alpha 0 always passes.
        return (alpha.toDouble() / 255.0) * threshold * 3.0 <= red + green + blue
    }

    fun getLuminance(): Int {
        if (alpha == 0)
            return 255

        // Channel average raised by 1.5 and capped: (100,100,100) gives 150, while (200,200,200)
        // gives 300, capped to 255.
        val luminance = (((red + green + blue) / 3.0).toFloat() * 1.5f).toInt()
        return if (luminance <= 255) luminance else 255
    }

    val isBlack: Boolean
        get() = isSameAs(black)

    val isWhite: Boolean
        get() = isSameAs(white)

    companion object {
        val black = ArgbPixel(255,0, 0, 0)
        val white = ArgbPixel(255,255, 255, 255)
    }
}
