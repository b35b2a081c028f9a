/*
 * Used as a dialog's confirm callback. It opens the system input method picker, then marks the
 * handler's process completed so the prompt is not shown again.
 */
package at.ready2order.utils

import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager

class ShowInputMethodPickerAction(private val handler: BarcodeScannerHandler) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        val inputManager = handler.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showInputMethodPicker()
        BarcodeScannerHandler.markProcessCompleted(handler)
    }
}
