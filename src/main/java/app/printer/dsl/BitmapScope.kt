package app.printer.dsl

import android.graphics.Bitmap
import app.printer.core.BitmapOptions

@PrintDsl
class BitmapScope {
    /**
     * Left null, DocumentScope.bitmap adds no item; a null mode becomes ADJUST_CENTER.
     */
    var image: Bitmap? = null
    var mode: BitmapOptions? = null
}
