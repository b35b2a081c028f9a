/*
 * Collects the bitmap and the optional options set inside a bitmap content block; both start as
 * null, and each setter overwrites the previous value.
 */
package printer.content

import android.graphics.Bitmap
import app.printer.core.BitmapOptions

internal class BitmapContentBuilder : BitmapContentScope {
    @JvmField
    var bitmap: Bitmap? = null
    @JvmField
    var options: BitmapOptions? = null

    override fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    override fun setOptions(options: BitmapOptions?) {
        this.options = options
    }
}
