/*
 * Ignores the view passed in; true only while the text field holds any text.
 */
package app.printer.result

import android.view.View
import com.fenvevo.designlib.circuitui.components.SumUpTextField

class NonEmptyTextPredicate(
    private val textField: SumUpTextField
) : (View) -> Boolean {

    override fun invoke(view: View): Boolean {
        return textField.text.length > 0
    }
}
