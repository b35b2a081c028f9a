/*
 * Collects screen brightness from the view model and writes it into the activity window
 * attributes, where null means no override.
 */
package app.wiring

import android.view.WindowManager
import at.ready2order.pos.features.main.MainActivity

suspend fun launchBrightness(activity: MainActivity) =
    activity.screenViewModel.screenBrightness.collect { value: Float? ->
        activity.window.attributes = activity.window.attributes.apply {
            screenBrightness = value ?: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        }
    }
