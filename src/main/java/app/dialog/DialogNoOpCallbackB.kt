package app.dialog

import android.content.DialogInterface

/**
 * Dialog button callback that does nothing.
 */
internal object DialogNoOpCallbackB : (DialogInterface) -> Unit {
    /**
     * Leaves the dialog open unless Android dismisses it itself.
     */
    override fun invoke(dialog: DialogInterface) {
    }
}
