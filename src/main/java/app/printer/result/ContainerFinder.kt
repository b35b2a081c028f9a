/*
 * Looks up the text field's child layout by the Material library's container id, or null when
 * absent.
 */
package app.printer.result

import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.R
import com.fenvevo.designlib.circuitui.components.SumUpTextField

class ContainerFinder(
    private val textField: SumUpTextField
) : () -> LinearLayoutCompat? {

    override fun invoke(): LinearLayoutCompat? {
        return textField.findViewById(R.id.container)
    }
}
