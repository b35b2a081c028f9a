/*
 * Hides the system bars again on every system UI visibility change, so the window stays
 * fullscreen.
 */
package app.elteren.ui

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class FullscreenVisibilityListener(private val window: Window) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        val controller = WindowInsetsControllerCompat(window, window.decorView)

        // With this behaviour, a swipe shows the bars only briefly before they hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }
}
