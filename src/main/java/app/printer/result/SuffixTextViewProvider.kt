/*
 * Looks up the suffix text view inside the text field on each call, returning null when none is
 * found.
 */
package app.printer.result

import android.widget.TextView
import at.ready2order.ready2orderpos.R
import com.fenvevo.designlib.circuitui.components.SumUpTextField

internal class SuffixTextViewProvider(private val field: SumUpTextField) :
    () -> TextView? {
    public override fun invoke(): TextView? {
        return field.findViewById(R.id.suffix)
    }
}
