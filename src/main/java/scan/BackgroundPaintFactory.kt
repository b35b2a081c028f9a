package scan

import android.graphics.Color
import android.graphics.Paint

/**
 * Paint that dims the camera picture around the view finder's window.
 */
object BackgroundPaintFactory : () -> Paint {
    override fun invoke(): Paint = Paint().apply {
        style = Paint.Style.FILL
        // Black at alpha 0x99, that is 153 of 255, about 60% opaque.
        color = Color.parseColor("#99000000")
    }
}
