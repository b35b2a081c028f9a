/*
 * Finds the field's inner EditText by its inputField id, or null when no view has it.
 */
package app.printer.result

import android.widget.EditText
import at.ready2order.ready2orderpos.R
import com.fenvevo.designlib.circuitui.components.SumUpTextField

class InputFieldFinder(
    private val textField: SumUpTextField
) : () -> EditText? {

    override fun invoke(): EditText? {
        return textField.findViewById(R.id.inputField)
    }
}
