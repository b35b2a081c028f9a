/*
 * Renders a Base64 signature into the image of a print bitmap block. The decoded bytes are
 * hex-encoded, and the first ten hex digits carry the version, width and height. parseStrokes
 * turns the remaining digits into strokes of alternating x and y values. Each stroke is drawn as
 * joined black lines on a white canvas of that size, and the result is scaled to 250 by 250. Input
 * that is too short or malformed yields a 1 by 1 bitmap instead.
 */
package app.print2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Base64
import encoding.HexUtils
import app.printer.core.BitmapOptions
import app.printer.dsl.BitmapScope
import timber.log.Timber

class SignatureBitmapRenderer(
    private val signature: String,
    private val sink: BitmapOptions,
) : Function1<BitmapScope, Unit> {
    override fun invoke(p1: BitmapScope) {
        val bytes = Base64.decode(signature, Base64.DEFAULT)

        // Hex-encode the decoded signature bytes
        val hexChars = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            // Masking maps negative bytes into 0..255; for example, byte -1 becomes 255, which
            // gives nibbles 15 and 15.
            val value = bytes[i].toInt() and 0xFF
            hexChars[i * 2] = HexUtils.HEX_CHARS[value ushr 4]
            hexChars[i * 2 + 1] = HexUtils.HEX_CHARS[value and 0x0F]
        }
        val hexString = String(hexChars)

        val bitmap: Bitmap

        // Fewer than 10 hex digits means fewer than 5 bytes, which is too few for the header.
        if (hexString.length < 10) {
            Timber.tag("BitmapService")
            Timber.e("Cannot generate signature bitmap: Hex string is shorter than 10 characters")

            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            // Stroke data follows the 10-character header
            val parts = parseStrokes(hexString.substring(10))

            // Header: version (2 digits), width (4 digits), height (4 digits)
            val version = hexString.substring(0, 2).toInt(16)
            // For example, the header 01 0190 00C8 gives a width of 400 and a height of 200.
            val width = hexString.substring(2, 6).toInt(16)
            val height = hexString.substring(6, 10).toInt(16)

            Timber.tag("BitmapService")
            Timber.d("Signature Version: %s", version)
            Timber.tag("BitmapService")
            Timber.d("Signature Width: %s", width)
            Timber.tag("BitmapService")
            Timber.d("Signature Height: %s", height)

            // Four hex digits give 0..65535, so the size check can fail only on zero; null parts
            // means parseStrokes rejected the stroke data.
            if (parts == null || width <= 0 || height <= 0) {
                Timber.tag("BitmapService")
                Timber.e("Cannot generate signature bitmap: Signature data is malformed")

                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            } else {
                val mutatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(mutatedBitmap)
                canvas.drawColor(Color.WHITE)

                val paint = Paint().apply {
                    color = Color.BLACK
                    strokeJoin = Paint.Join.ROUND
                    strokeWidth = 20F
                }

                for (index2 in parts.indices) {
                    // Each step joins one point to the next, so a stroke with a single point draws
                    // nothing.
                    for (i in 0 until parts[index2].size - 2 step 2) {
                        val startX = parts[index2][i].toFloat()
                        val startY = parts[index2][i + 1].toFloat()
                        val stopX = parts[index2][i + 2].toFloat()
                        val stopY = parts[index2][i + 3].toFloat()

                        canvas.drawLine(startX, startY, stopX, stopY, paint)
                    }
                }

                bitmap = Bitmap.createScaledBitmap(mutatedBitmap, 250, 250, false)
            }
        }

        p1.image = bitmap
        p1.mode = sink
    }

    /**
     * Reads each stroke as an 8-digit hex point count followed by that many points, each with 4
     * hex digits for x and 4 for y. Returns null on a truncated header, an unparsable or
     * non-positive count, a count larger than the remaining digits, or a truncated point.
     */
    private fun parseStrokes(hex: String): List<List<Int>>? {
        val parts = mutableListOf<List<Int>>()
        var index = 0
        val max = hex.length

        while (index < max) {
            val partList = mutableListOf<Int>()
            val end = index + 8
            if (end > max) return null
            val size = hex.substring(index, end).toIntOrNull(16) ?: return null
            if (size <= 0 || size > max - index) return null
            // The index moves past the 8-character header before the points are read.
            index = end

            for (x in 0 until size) {
                if (max - index < 8) return null
                val lastIndex = index + 4
                val xS = hex.substring(index, lastIndex).toInt(16)
                partList.add(xS)

                // For example, "0064012C" reads x as 100 and y as 300.
                index = lastIndex + 4
                val yS = hex.substring(lastIndex, index).toInt(16)
                partList.add(yS)
            }

            parts.add(partList)
        }

        return parts
    }
}
