/*
 * Handles a button in a preferences dialog: kind 0 restarts the app through AppUtils, and any
 * other kind calls the activity's superOnBackPressed.
 */
package ui.preferences

import android.content.DialogInterface
import at.ready2order.pos.features.preferences.PreferencesActivity
import app.util.AppUtils

class DialogClickListener(private val activity: PreferencesActivity, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val defaultMode = PreferencesActivity.DEFAULT_MODE
                AppUtils.restartApp(activity)
            }

            else -> activity.superOnBackPressed()
        }
    }
}
