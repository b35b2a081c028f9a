/*
 * Builds the ViewFinder's outline paint: an anti-aliased stroke in a fixed colour, width converted
 * from the finder's dp setting to pixels, new Paint each invoke.
 */
package app.scan

import android.graphics.Color
import android.graphics.Paint
import at.ready2order.scanner.ViewFinder
import kotlin.jvm.internal.Lambda

class ViewFinderPaintFactory(val viewFinder: ViewFinder) : Lambda<Paint>(0), () -> Paint {
    override fun invoke(): Paint {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#1493BE")
        paint.strokeWidth = ViewFinder.dpToPx(viewFinder.strokeWidthDp).toFloat()
        paint.isAntiAlias = true
        return paint
    }
}
