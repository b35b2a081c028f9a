package app.webview

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import at.ready2order.pos.features.main.MainActivity

/**
 * The [KeyboardObserver] registers a layout observer and notifies its callback if the keyboard
 * state changed from visible to hidden and vice versa.
 *
 * @constructor Registers the global layout listener on the activity's content view.
 */
internal class KeyboardObserver(activity: AppCompatActivity, callback: MainActivity.KeyboardCallback) {

    /**
     * Enumeration for visibility state of the on screen keyboard.
     */
    internal enum class Visibility {

        /**
         * HIDDEN is the starting state, so a first pass with no keyboard fires no callback.
         */
        HIDDEN, VISIBLE

    }

    internal interface Callback {

        /**
         * Callback interface for visibility changes.
         *
         * @param visibility The visibility state of the on screen keyboard.
         */
        fun onVisibilityChanged(visibility: Visibility)

    }

    /**
     * The constructor argument is stored as the plain Callback type, which is the only type the
     * listener uses.
     */
    internal val callback: Callback = callback

    /**
     * Last visibility state, used to skip visibility changed callbacks if visibility
     * has not changed.
     */
    internal var visibility = Visibility.HIDDEN

    /**
     * Takes the first child of the android.R.id.content frame, so setContentView must have run
     * first or this is null and the cast to View fails.
     */
    internal val contentView: View = activity.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0)

    /**
     * Last visible height of the window frame.
     */
    internal var lastHeight = 0

    /**
     * Registers this before layoutParams is initialized; that is safe only because the listener
     * reads it on a later layout pass, never during construction.
     */
    init {
        // create observer
        val observer = KeyboardVisibilityListener(this)
        // add registered global layout observer callback
        contentView.viewTreeObserver.addOnGlobalLayoutListener(observer)
    }

    /**
     * The cast holds because the content view's parent is the content FrameLayout; other params
     * types throw here.
     */
    internal val layoutParams = contentView.layoutParams as FrameLayout.LayoutParams
}
