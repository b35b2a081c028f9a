/*
 * Passes every touch event to the text field and returns its result. On ACTION_UP it also posts
 * selectAll to the edit text, so all text is selected after the current event has been handled.
 */
package app.printer.result

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.fenvevo.designlib.circuitui.components.SumUpTextField

internal class TextFieldTouchListener(private val editText: EditText?, textField: SumUpTextField?) :
    View.OnTouchListener {
    private var textField: SumUpTextField? = null

    init {
        this.textField = textField
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            this.editText!!.post { this.editText.selectAll() }
        }
        return this.textField!!.onTouchEvent(event)
    }
}
