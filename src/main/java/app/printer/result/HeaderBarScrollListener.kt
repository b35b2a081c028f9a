/*
 * Gives the header bar the sumup_header_bar_elevation dimension as its elevation while the watched
 * view is scrolled down (scrollY > 0), and 0 at the top; headerBar must not be null.
 */
package app.printer.result

import android.view.View
import at.ready2order.ready2orderpos.R
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar

internal class HeaderBarScrollListener(private val headerBar: SumUpHeaderBar?) :
    View.OnScrollChangeListener {
    override fun onScrollChange(
        view: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val elevation =
            if (scrollY > 0) headerBar!!.resources.getDimension(R.dimen.sumup_header_bar_elevation) else 0f
        headerBar!!.elevation = elevation
    }
}
