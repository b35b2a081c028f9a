/*
 * On each call, looks up the status_line_text view inside the status line, which must not be null.
 */
package app.printer.result

import android.widget.TextView
import at.ready2order.ready2orderpos.R
import com.fenvevo.designlib.circuitui.components.SumUpStatusLine

internal class StatusLineTextProvider(private val statusLine: SumUpStatusLine?) :
    () -> TextView? {
    override fun invoke(): TextView? {
        return statusLine!!.findViewById(R.id.status_line_text)
    }
}
