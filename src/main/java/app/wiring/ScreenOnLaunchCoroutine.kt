/*
 * Collects the view model's force-screen-on flag and, for each value, sets or clears the
 * activity's show-when-locked, turn-screen-on and keep-screen-on behaviour, and it also asks to
 * dismiss the keyguard when turning on.
 */
package app.wiring

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.view.WindowManager
import app.compat.SecurityCompat
import at.ready2order.pos.features.main.MainActivity
import logging.AppLog

suspend fun launchScreenOn(activity: MainActivity) =
    activity.screenViewModel.forceScreenOn.collect { turnOn: Boolean ->
        AppLog.tag("MainActivity")
        AppLog.info("Force screen on: %s", turnOn)
        if (turnOn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            SecurityCompat.requestDismissKeyguard(keyguardManager, activity)
        }
        // From API 27 the activity setters cover the lock screen, which leaves only keep-screen-on
        // as a window flag.
        val screenFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(turnOn)
            activity.setTurnScreenOn(turnOn)
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        }
        // Adding or clearing the same flag set lets turning off undo exactly what turning on set.
        if (turnOn) {
            activity.window.addFlags(screenFlags)
        } else {
            activity.window.clearFlags(screenFlags)
        }
    }
