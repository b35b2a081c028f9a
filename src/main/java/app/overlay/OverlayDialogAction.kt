/*
 * Dialog callback that sends the user to the system screen for the draw-over-other-apps
 * permission. The intent is scoped to this app through a package: URI built from the activity's
 * package name. It goes through the handler's permission launcher, so the result returns there,
 * and any failure is logged rather than thrown.
 */
package app.overlay

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import logging.AppLog
import at.ready2order.customerdisplay.utils.OverlayPermissionRequestHandlerImpl

internal class OverlayDialogAction(val manager: OverlayPermissionRequestHandlerImpl) :
    (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        runCatching {
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                .setData(Uri.fromParts("package", manager.activity.packageName, null))
                .also { intent -> manager.permissionLauncher.launch(intent) }
        }.onFailure { exception ->
            val logger = AppLog.logger
            logger.tag("OverlayPermissionRqst")
            logger.error("Failed to show overlay permission settings.", exception)
        }
    }

}
