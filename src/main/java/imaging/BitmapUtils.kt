package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object BitmapUtils {
    /**
     * Decodes [file] scaled down, keeping its aspect ratio, to fit [maxWidth] x [maxHeight]; a
     * limit of 0 or less means no limit. Returns null when the file can't be decoded.
     */
    @JvmStatic
    fun decodeScaled(file: File, maxWidth: Int, maxHeight: Int): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
        val w = if (maxWidth > 0) maxWidth else Int.MAX_VALUE
        val h = if (maxHeight > 0) maxHeight else Int.MAX_VALUE
        // An image already within the limits is returned as decoded, with no copy.
        if (bitmap.width <= w && bitmap.height <= h) return bitmap
        // Example: a 4000x3000 image with 1000x1000 limits gives scale 0.25, so the result is
        // 1000x750.
        val scale = minOf(w.toDouble() / bitmap.width, h.toDouble() / bitmap.height)
        // maxOf(1, ...) keeps a very thin image from scaling down to 0 pixels.
        return Bitmap.createScaledBitmap(
            bitmap,
            maxOf(1, (bitmap.width * scale).toInt()),
            maxOf(1, (bitmap.height * scale).toInt()),
            true,
        )
    }
}
