package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.env.EnvConfigHolder

/**
 * App-wide helpers.
 */
object AppUtils {

    /**
     * Starts the app again from its launcher activity on a fresh task, which drops every screen
     * that was open; the environment is read from the preferences again, as the app's start does.
     */
    @JvmStatic
    fun restartApp(context: Context) {
        EnvConfigHolder.loadFromPreferences(context)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * Whether this is a debug build; crash collection is switched on only when this is false.
     * This is the release build (the build type DevicePropertiesCollector reports).
     */
    @JvmStatic
    val isDebugBuild: Lazy<Boolean> = lazy { false }

    /** Console logging replaces the stored and uploaded logs, so it is only on in debug builds. */
    @JvmStatic
    fun getConsoleLogEnabled(): Boolean = isDebugBuild.value

    /** Writing log files to disk is a debugging aid and off in this build. */
    @JvmStatic
    fun isDiskLogEnabled(): Boolean = false

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
