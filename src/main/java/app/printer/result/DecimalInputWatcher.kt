/*
 * Reshapes decimal input in a text field as the user types, all inside onTextChanged: each fix
 * rewrites the field's inputField and then moves the cursor to its end, while the other two
 * callbacks do nothing. Both '.' and ',' count as separators, but an inserted separator uses the
 * locale's.
 */
package app.printer.result

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import com.fenvevo.designlib.circuitui.components.SumUpTextField
import java.text.DecimalFormatSymbols

@SuppressLint("SetTextI18n")
class DecimalInputWatcher(
    private val textField: SumUpTextField
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (text.isNullOrEmpty()) return
        // A leading separator gets a zero in front of it
        if (text.first().isSeparator()) {
            textField.inputField.setText("0$text")
            textField.inputField.setSelection(selectionLength)
            return
        }

        // Counts separators seen in the loop below; afterwards, zero means the text has none.
        var separatorCounter = 0
        if (text.length > 1 && text[1].isSeparator()) {
            textField.setInputMode("5")
        } else {
            textField.setInputMode("6")
        }

        // Removes a second separator and any separator after index 2
        text.forEachIndexed { index, c ->
            if (c.isSeparator() && (++separatorCounter > 1 || index > 2)) {
                textField.inputField.setText(text.toString().removeRange(index, index + 1))
                textField.inputField.setSelection(selectionLength)
            }
        }

        // Three digits without separator: insert one before the last digit
        if (text.length == 3 && separatorCounter == 0
            && !text.last().isSeparator()
        ) {
            // Built from the field's current text: "123" becomes "12.3" when the locale's
            // separator is '.'.
            val newText = StringBuffer(textField.inputField.text)
                .insert(
                    (textField.inputField.length() - 1),
                    DecimalFormatSymbols.getInstance().decimalSeparator
                )
                .toString()

            textField.inputField.setText(newText)
            textField.inputField.setSelection(selectionLength)
        }

        // Drops a trailing separator typed at position 2 or 3
        if ((text.length == 3 && start == 3 || text.length == 2 && start == 2)
            && text.last().isSeparator()
        ) {
            // start equals the length when the edit began at the end, e.g. deleting the 3 of
            // "12,3" leaves "12,", which becomes "12".
            textField.inputField.setText(text.dropLast(1))
            textField.inputField.setSelection(selectionLength)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
    }

    private val selectionLength get() = textField.inputField.text.toString().length

    companion object {

        private fun Char.isSeparator() =
            this == '.' || this == ','
    }
}
