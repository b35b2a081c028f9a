/*
 * On a view action, empties the given text field, whichever view triggered it.
 */
package app.printer.result

import android.view.View
import com.fenvevo.designlib.circuitui.components.SumUpTextField

class ClearTextClickListener(
    private val textField: SumUpTextField,
) : ViewClickHandler {

    override fun onViewAction(view: View) {
        textField.text = ""
    }
}
