package scan

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * Paint that clears the view finder's window out of the dimmed background.
 */
object CutoutPaintFactory : () -> Paint {
    override fun invoke(): Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        // CLEAR erases what lies under the shape; without an alpha layer or bitmap it shows black.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
}
