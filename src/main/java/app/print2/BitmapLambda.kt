/*
 * Fills a bitmap scope with the bitmap and options given at construction, so one instance can
 * serve as a document's bitmap step.
 */
package app.print2

import android.graphics.Bitmap
import app.printer.core.BitmapOptions
import app.printer.dsl.BitmapScope

/**
 * Prints a [Bitmap] with the given style.
 */
internal class BitmapLambda(
    private val bitmap: Bitmap,
    private val style: BitmapOptions,
) : (BitmapScope) -> Unit {
    override fun invoke(scope: BitmapScope) {
        scope.image = bitmap
        scope.mode = style
    }
}
