/*
 * Draws a scanner overlay: a background over the whole view, then a rounded rectangle inset from
 * the edges, filled with a cutout paint and outlined with a stroke paint. The paints come lazily
 * from factories on first use, and the pixel sizes are recomputed from fixed dp values whenever
 * the size changes.
 */
package at.ready2order.scanner

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import scan.BackgroundPaintFactory
import scan.CutoutPaintFactory
import app.scan.ViewFinderPaintFactory

class ViewFinder(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    companion object {
        /**
         * Converts with the system display density and truncates; at density 2.75, 2 dp gives 5.5
         * and so 5 px.
         */
        @JvmStatic
        fun dpToPx(dp: Int): Int {
            val density = Resources.getSystem().displayMetrics.density
            return (dp * density).toInt()
        }
    }

    private val paintBackground by lazy(BackgroundPaintFactory)
    private val paintCutout by lazy(CutoutPaintFactory)
    private val paintStroke by lazy(ViewFinderPaintFactory(this))

    val cornerRadiusDp = 32
    var cornerRadius = dpToPx(cornerRadiusDp)
    val horizontalInsetDp = 8
    var horizontalInset = dpToPx(horizontalInsetDp)
    val verticalInsetDp = 4
    var verticalInset = dpToPx(verticalInsetDp)

    val strokeWidthDp = 2

    init {
        // Drawing goes into a software layer on a transparent background, so only what onDraw
        // paints is visible.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paintBackground)
        // With width 1080, height 600 and density 2.75, the rectangle runs from (22, 11) to (1058,
        // 589) with corner radius 88.
        val left    = horizontalInset.toFloat()
        val top     = verticalInset.toFloat()
        val right   = width.toFloat() - horizontalInset
        val bottom  = height.toFloat() - verticalInset
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius.toFloat(), cornerRadius.toFloat(), paintCutout)
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius.toFloat(), cornerRadius.toFloat(), paintStroke)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        cornerRadius = dpToPx(cornerRadiusDp)
        horizontalInset = dpToPx(horizontalInsetDp)
        verticalInset = dpToPx(verticalInsetDp)
        // The stroke width is set only here, so it first applies after the first size change; all
        // values use the system density, not w or h.
        paintStroke.strokeWidth = dpToPx(strokeWidthDp).toFloat()
    }

}
