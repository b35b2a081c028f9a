/*
 * Builds and shows an AlertDialog from string resource ids, treating an id of 0 as absent and
 * skipping that part. Each button hands its dialog to the matching callback.
 */
package dialogs

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Shows an alert dialog; a button is added only when its text is given (non-zero).
 */
fun Activity.showAlertDialog(
    title: Int = 0,
    body: Int = 0,
    confirmButtonText: Int = 0,
    onConfirm: (DialogInterface) -> Unit = {},
    denyButtonText: Int = 0,
    onDeny: (DialogInterface) -> Unit = {},
    cancelable: Boolean = true,
): AlertDialog =
    AlertDialog.Builder(this).run {
        if (title != 0) setTitle(title)
        if (body != 0) setMessage(body)
        // The clicked button's index is dropped; onConfirm receives only the dialog.
        if (confirmButtonText != 0) setPositiveButton(confirmButtonText) { dialog, _ -> onConfirm(dialog) }
        if (denyButtonText != 0) setNegativeButton(denyButtonText) { dialog, _ -> onDeny(dialog) }
        setCancelable(cancelable)
        // show() displays the dialog and is run's result, so callers get it already on screen.
        show()
    }
