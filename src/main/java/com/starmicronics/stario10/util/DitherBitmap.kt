/*
 * Turns a Bitmap into a one-bit image. init copies the bitmap into rows of ArgbPixel,
 * applyThreshold or dither then rewrites every pixel as pure black or white, and toBase64 packs
 * the rows into bytes. packBits sets a bit only for exactly opaque black pixels, so calling
 * toBase64 without either conversion keeps only pixels that were already that black.
 */
package com.starmicronics.stario10.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64

internal class DitherBitmap(private val image: Bitmap) {
    private val pixels: Array<Array<ArgbPixel>>

    val height: Int
        get() = image.height

    val width: Int
        get() = image.width

    init {
        val tempPixels = mutableListOf<Array<ArgbPixel>>()
        val rowPixels = mutableListOf<ArgbPixel?>()
        val size = height * width

        val intPixels = IntArray(size)
        // Pixels arrive row-major with stride width, and the loop cuts the flat array into rows of
        // width pixels.
        image.getPixels(intPixels, 0, width, 0, 0, width, height)

        var x = 0
        for (i in intPixels.indices) {
            rowPixels.add(ArgbPixel(Color.alpha(intPixels[i]), Color.red(intPixels[i]), Color.green(intPixels[i]), Color.blue(intPixels[i])))

            if (width <= ++x) {
                tempPixels.add(rowPixels.toTypedArray() as Array<ArgbPixel>)
                rowPixels.clear()
                x = 0
            }
        }

        pixels = tempPixels.toTypedArray()
    }

    private fun packBits(): ByteArray {
        val bits: MutableList<Byte> = mutableListOf()

        for (y in 0 until height) {
            var b = 0

            for (x in 0 until width step 8) {
                // Each group of eight pixels becomes one byte with the leftmost pixel in bit 7;
                // pixels past the row end leave bits 0, so width 10 gives two bytes per row, the
                // second holding pixels 8 and 9 in bits 7 and 6.
                for (i in 0..7) {
                    val bit = 1 shl i
                    val pixelX = x + (7 - i)

                    if (pixelX <= width - 1) {
                        if (pixels[y][pixelX].isSameAs(ArgbPixel.Companion.black)) {
                            b = b or bit
                        }
                    }
                }

                bits.add(b.toByte())
                b = 0
            }
        }

        return bits.toByteArray()
    }

    fun applyThreshold(threshold: Int) {
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Pixels whose alpha-scaled channel average reaches threshold become white and the
                // rest black.
                pixels[y][x] = if (pixels[y][x].isBelowThreshold(threshold)) ArgbPixel.Companion.white else ArgbPixel.Companion.black
            }
        }
    }

    private fun diffuseLeftToRight(levelMap: Array<IntArray>, y: Int): Array<IntArray> {
        for (x in 0 until width) {
            // Adds this pixel's darkness to the carried error, and reaching 255 makes it black and
            // removes 255. Luminance 150 adds 105: from 0 it stays white, levelDiff is 6, and
            // neighbors get 42, 30, 18 and 6, losing the division remainder of 9.
            levelMap[y][x] += 255 - pixels[y][x].getLuminance()
            if (levelMap[y][x] >= 255) {
                pixels[y][x] = ArgbPixel.Companion.black
                levelMap[y][x] -= 255
            } else
                pixels[y][x] = ArgbPixel.Companion.white

            val levelDiff = levelMap[y][x] / 16

            if (x < width - 1)
                levelMap[y][x + 1] += 7 * levelDiff
            if (y < height - 1) {
                levelMap[y + 1][x] += 5 * levelDiff
                if (x > 0)
                    levelMap[y + 1][x - 1] += 3 * levelDiff
                if (x < width - 1)
                    levelMap[y + 1][x + 1] += 1 * levelDiff
            }
        }

        return levelMap
    }

    private fun diffuseRightToLeft(levelMap: Array<IntArray>, y: Int): Array<IntArray> {
        for (x in width - 1 downTo 0) {
            levelMap[y][x] += 255 - pixels[y][x].getLuminance()
            if (levelMap[y][x] >= 255) {
                pixels[y][x] = ArgbPixel.Companion.black
                levelMap[y][x] -= 255
            } else
                pixels[y][x] = ArgbPixel.Companion.white

            val levelDiff = levelMap[y][x] / 16

            // Mirror of the left-to-right pass: 7/16 goes to the left neighbor and the 3 and 1
            // shares swap sides below.
            if (x > 0)
                levelMap[y][x - 1] += 7 * levelDiff
            if (y < height - 1) {
                levelMap[y + 1][x] += 5 * levelDiff
                if (x < width - 1)
                    levelMap[y + 1][x + 1] += 3 * levelDiff
                if (x > 0)
                    levelMap[y + 1][x - 1] += 1 * levelDiff
            }
        }

        return levelMap
    }

    fun dither() {
        var levelMap = Array(height){ IntArray(width) { _ ->  0 } }

        // Even rows run left to right and odd rows right to left; levelMap is changed in place, so
        // the returned array is the same one.
        for (y in 0 until height) {
            levelMap =
                if (y and 1 == 0)
                    diffuseLeftToRight(levelMap, y)
                else
                    diffuseRightToLeft(levelMap, y)
        }
    }

    fun toBase64(): String {
        return Base64.encodeToString(packBits(), Base64.NO_WRAP)
    }
}
