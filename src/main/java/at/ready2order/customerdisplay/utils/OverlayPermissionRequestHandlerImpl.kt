package at.ready2order.customerdisplay.utils

import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.overlay.OverlayDialogAction

/**
 * The customer display draws over other apps; this asks the user for that permission, through a
 * dialog that opens the system's overlay settings for this app.
 */
class OverlayPermissionRequestHandlerImpl(val activity: AppCompatActivity) {

    // Registered while the activity is being created, as the activity result API requires.
    val permissionLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    fun isGranted(): Boolean = Settings.canDrawOverlays(activity)

    fun request() {
        AlertDialog.Builder(activity)
            .setMessage("The customer display needs the permission to draw over other apps.")
            .setPositiveButton(android.R.string.ok) { dialog, _ -> OverlayDialogAction(this)(dialog) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
