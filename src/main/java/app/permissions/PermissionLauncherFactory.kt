package app.permissions

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher

/** Registers a launcher for runtime permission requests on its activity. */
interface PermissionLauncherFactory {
    /**
     * The callback maps each permission name to whether it was granted.
     */
    fun registerPermissionLauncher(callback: ActivityResultCallback<Map<String, Boolean>>): ActivityResultLauncher<Array<String>>
}
