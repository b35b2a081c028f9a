package app.compat

import android.app.Activity
import android.app.KeyguardManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Keyguard calls that exist only on newer API levels.
 */
object SecurityCompat {

    /**
     * Asks the system to dismiss the keyguard for the activity (API 26 and above).
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun requestDismissKeyguard(keyguardManager: KeyguardManager, activity: Activity) {
        // No callback is passed, so the caller never learns whether the keyguard was dismissed.
        keyguardManager.requestDismissKeyguard(activity, null)
    }
}
