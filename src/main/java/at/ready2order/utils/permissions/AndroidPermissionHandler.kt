/*
 * Asks for whichever of the given runtime permissions are not yet granted, through a launcher
 * registered when the handler is built, and opens this app's system settings page.
 */
package at.ready2order.utils.permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.permissions.PermissionLauncherFactory
import logging.AppLog
import permissions.PermissionHandler

/** Requests missing runtime permissions through the activity's launcher and opens the app's settings. */
class AndroidPermissionHandler(
    val activity: AppCompatActivity,
    launcherFactory: PermissionLauncherFactory,
) : PermissionHandler {

    /**
     * The callback only logs the results map, so callers are not told which permissions were
     * granted or denied.
     */
    private val launcher = launcherFactory.registerPermissionLauncher { results ->
        AppLog.tag("PermissionHandler").info("Permission results: %s", results)
    }

    override fun requestPermissionsIfMissing(permissions: List<String>) {
        // With every permission already granted, the list is empty and no request is launched.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) launcher.launch(missing.toTypedArray())
    }

    fun openAppSettings() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
        )
    }
}
