/*
 * Click listener that checks the given radio button item. Every index value, whether 0, 1 or any
 * other, leads to setChecked(true), and item must not be null.
 */
package app.printer.result

import android.view.View
import com.fenvevo.designlib.circuitui.components.SumUpRadioButtonItem

internal class RadioButtonClickListener(private val item: SumUpRadioButtonItem?, index: Int) :
    View.OnClickListener {
    private var index = 0

    init {
        this.index = index
    }

    override fun onClick(view: View?) {
        when (index) {
            0 -> item!!.setChecked(true)
            1 -> item!!.setChecked(true)
            else -> item!!.setChecked(true)
        }
    }
}
