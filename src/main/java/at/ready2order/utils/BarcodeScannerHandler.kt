/*
 * Decides once per install whether to help the user set up a hardware barcode scanner that shows
 * up as a keyboard. On construction it reads a saved completion flag and checks the activity's
 * current configuration at once. When a hardware keyboard is reported and the process is not yet
 * completed, it asks whether the keyboard is a scanner. Confirming opens a second, non-cancelable
 * dialog whose confirm action, ShowInputMethodPickerAction, opens the input method picker and
 * marks the process completed. Denying marks it completed directly. From then on, every call to
 * handleConfiguration returns early.
 */
package at.ready2order.utils

import android.content.SharedPreferences
import android.content.res.Configuration
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import at.ready2order.ready2orderpos.R
import dialogs.showAlertDialog
import timber.log.Timber
import javax.inject.Inject

class BarcodeScannerHandler @Inject constructor(
    val activity: AppCompatActivity,
) {
    /**
     * Holds the dialog shown most recently. After a confirm it is replaced by the second dialog,
     * so a later configuration with no keyboard dismisses whichever dialog is on screen.
     */
    var dialog: AlertDialog? = null
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(activity)

    /**
     * The key is built from the class's simple name and the property name, and
     * markProcessCompleted builds the same key. Renaming either one changes the key, so a flag
     * saved earlier would no longer be read. On a first run the value is false.
     */
    private var processCompleted: Boolean =
        preferences.getBoolean(
            "${BarcodeScannerHandler::class.simpleName}.${BarcodeScannerHandler::processCompleted.name}",
            false)

    /**
     * Property initializers run before this block in declaration order, so preferences and
     * processCompleted are set before handleConfiguration reads them.
     */
    init {
        activity.resources.configuration.let(this::handleConfiguration)
    }

    fun handleConfiguration(newConfig: Configuration) {
        Timber.tag("BarcodeScannerHandler")
        Timber.d("Hardware keyboard state: hardKeyboardHidden=${newConfig.hardKeyboardHidden}")

        when (processCompleted) {
            true -> {
                Timber.tag("BarcodeScannerHandler")
                Timber.d("Process has already been completed, not starting it again.")
                // Process has already been completed, nothing to do here.
            }
            // HIDDEN_YES and UNDEFINED are treated alike: no keyboard is assumed.
            false -> when (newConfig.hardKeyboardHidden) {
                Configuration.HARDKEYBOARDHIDDEN_YES,
                Configuration.HARDKEYBOARDHIDDEN_UNDEFINED -> {
                    // No hardware keyboard connected to the device.
                    Timber.tag("BarcodeScannerHandler")
                    Timber.d("No hardware keyboard present.")
                    dialog?.also {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                }
                Configuration.HARDKEYBOARDHIDDEN_NO -> {
                    // Hardware keyboard connected to the device.
                    Timber.tag("BarcodeScannerHandler")
                    Timber.d("Detected a connected hardware keyboard.")
                    dialog = activity.showAlertDialog(
                        title = R.string.hardware_keyboard_barcode_scanner_dialog_title,
                        body = R.string.hardware_keyboard_barcode_scanner_dialog_body,
                        confirmButtonText = R.string.hardware_keyboard_barcode_scanner_dialog_confirm,
                        onConfirm = {
                            Timber.tag("BarcodeScannerHandler")
                            Timber.d("User confirmed barcode scanner presence.")
                            dialog = activity.showAlertDialog(
                                title = R.string.hardware_keyboard_enable_soft_keyboard_dialog_title,
                                body = R.string.hardware_keyboard_enable_soft_keyboard_dialog_body,
                                confirmButtonText = R.string.hardware_keyboard_enable_soft_keyboard_dialog_confirm,
                                onConfirm = ShowInputMethodPickerAction(this),
                                cancelable = false,
                            )
                        },
                        denyButtonText = R.string.hardware_keyboard_barcode_scanner_dialog_deny,
                        onDeny = {
                            Timber.tag("BarcodeScannerHandler")
                            Timber.d("User denied barcode scanner presence.")
                            markProcessCompleted(this)
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * This sits in the companion so ShowInputMethodPickerAction can call it with a handler
         * instance while still reaching the private fields.
         */
        fun markProcessCompleted(handler: BarcodeScannerHandler) {
            Timber.tag("BarcodeScannerHandler")
            Timber.d("Saving new process status (status=true).")
            // Indicate to the handler that the process has been completed, then save the this status to disk.
            handler.processCompleted = true
            // The in-memory flag is set first, so calls in the same session stop at once. apply()
            // writes the preference to disk asynchronously, and the value is read back only when a
            // new handler is constructed.
            handler.preferences
                .edit()
                .putBoolean("${BarcodeScannerHandler::class.simpleName}.${BarcodeScannerHandler::processCompleted.name}", true)
                .apply()
        }
    }
}
