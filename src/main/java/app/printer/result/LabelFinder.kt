/*
 * Finds the field's label TextView by its id, or null when no view has that id.
 */
package app.printer.result

import android.widget.TextView
import at.ready2order.ready2orderpos.R
import com.fenvevo.designlib.circuitui.components.SumUpTextField

class LabelFinder(
    private val textField: SumUpTextField
) : () -> TextView? {

    override fun invoke(): TextView? {
        return textField.findViewById(R.id.label)
    }
}
