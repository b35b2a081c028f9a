/*
 * On each call, looks up the status_line_icon view inside the status line, which must not be null.
 */
package app.printer.result

import android.widget.ImageView
import at.ready2order.ready2orderpos.R
import com.fenvevo.designlib.circuitui.components.SumUpStatusLine

internal class StatusLineIconProvider(private val statusLine: SumUpStatusLine?) :
    () -> ImageView? {
    override fun invoke(): ImageView? {
        return statusLine!!.findViewById(R.id.status_line_icon)
    }
}
