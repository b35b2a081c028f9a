/*
 * Long-pressing hides the debug indicator (GONE, so it frees its layout space) and consumes the
 * event.
 */
package debug

import android.view.View
import at.ready2order.pos.features.debug.DebugIndicatorView

class HideOnLongClickListener(private val indicator: DebugIndicatorView) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        indicator.visibility = View.GONE
        return true
    }
}
