package app.webview

import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * This [ViewTreeObserver.OnGlobalLayoutListener] is notified when the on screen keyboard
 * becomes (in)visible, and notifies its owner via a callback.
 *
 * @property owner The [KeyboardObserver] instance.
 */
internal class KeyboardVisibilityListener(private val owner: KeyboardObserver) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Runs on every global layout pass of the content view's tree, so it returns early unless the
     * visible frame height changed since the last pass.
     */
    override fun onGlobalLayout() {

        val currentWindowFrame = Rect()

        // get current visible window frame
        val currentWindowFrameHeight = owner.layoutParams.run {
            // Fills the rect with the part of the window not covered by system UI such as the on
            // screen keyboard, in window coordinates.
            owner.contentView.getWindowVisibleDisplayFrame(currentWindowFrame)
            currentWindowFrame.run { bottom - top }
        }

        // The first pass always continues because lastHeight starts at 0 and a real frame height
        // is positive.
        if (currentWindowFrameHeight == owner.lastHeight) // skip if visible height has not changed
            return
        else
            owner.layoutParams.run {
                val rootView = owner.contentView.rootView
                rootView.height.run {
                    // Example: root 2000, visible frame 1200 gives a difference of 800, more than
                    // 2000 / 4 = 500, so the keyboard counts as visible.
                    val rootViewHeightDiffCurrentWindowFrameHeight = this - currentWindowFrameHeight // calculate the difference between completely visible height and current visible height

                    // in order to hypothesize if the keyboard is visible or hidden, check if the root view height minus the current visible height is greater than 1/4 of the root view height
                    val isKeyboardVisible = if (rootViewHeightDiffCurrentWindowFrameHeight > (this / 4)) KeyboardObserver.Visibility.VISIBLE else KeyboardObserver.Visibility.HIDDEN

                    // A difference of at most a quarter of the root height is treated as bars or
                    // insets, not a keyboard.
                    if (isKeyboardVisible == KeyboardObserver.Visibility.VISIBLE) {

                        // if keyboard is visible - update height of content view
                        val heightDiffForKeyboard = this - rootViewHeightDiffCurrentWindowFrameHeight
                        // With the example numbers this sets the content height to 2000 - 800 =
                        // 1200, so the content fits above the keyboard.
                        height = heightDiffForKeyboard
                        if (KeyboardObserver.Visibility.VISIBLE != owner.visibility) {
                            // invoke registered callback if visibility changed
                            owner.callback.onVisibilityChanged(KeyboardObserver.Visibility.VISIBLE)
                            // set visible flag
                            owner.visibility = KeyboardObserver.Visibility.VISIBLE
                        }
                    } else {
                        // if keyboard is hidden - update height of content view
                        height = this
                        // Restores the full root height so the content fills the window again once
                        // the keyboard is gone.
                        if (KeyboardObserver.Visibility.HIDDEN != owner.visibility) {
                            // notify callback if visibility changed
                            owner.callback.onVisibilityChanged(KeyboardObserver.Visibility.HIDDEN)
                            // set visibility flag
                            owner.visibility = KeyboardObserver.Visibility.HIDDEN
                        }
                    }

                    // request layout for effective height change
                    owner.contentView.requestLayout()

                    // set last height for current view bounds
                    owner.lastHeight = currentWindowFrameHeight
                }
            }
    }
}
