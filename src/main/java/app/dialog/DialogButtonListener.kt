package app.dialog

import android.content.DialogInterface

/**
 * Dialog button listener that relays a click on a dialog button to the given [callback].
 *
 * A [buttonType] of 0 stands for the positive button; any other value stands for the negative button.
 */
class DialogButtonListener(
    private val buttonType: Int,
    private val callback: (DialogInterface) -> Unit,
) : DialogInterface.OnClickListener {
    /**
     * The which argument Android passes is ignored; the choice of button rests on buttonType
     * alone.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (buttonType) {
            // Both branches invoke the same callback, so positive and negative clicks behave
            // identically.
            0 -> callback(dialog)
            else -> callback(dialog)
        }
    }
}
