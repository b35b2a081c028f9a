/*
 * Finds one part of a notification toast inside parent, chosen by kind when invoke is called.
 * Action, description and title give text views; the dismiss icon and main icon give image views;
 * any other kind gives the nav_container layout. parent must not be null.
 */
package app.printer.result

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import at.ready2order.ready2orderpos.R

internal class ToastViewProvider(private val parent: ViewGroup?, private val kind: Int) :
    () -> Any? {
    /**
     * Kinds other than action and description fall through to the title view, e.g. TITLE_KIND 4
     * resolves to tv_notification_toast_title.
     */
    fun findTextView(): TextView? {
        when (kind) {
            ACTION_KIND -> return parent!!.findViewById(R.id.tv_notification_toast_action)
            DESCRIPTION_KIND -> return parent!!.findViewById(R.id.tv_notification_toast_description)
            else -> return parent!!.findViewById(R.id.tv_notification_toast_title)
        }
    }

    /**
     * Only DISMISS_ICON_KIND differs; every other kind, IMAGE_KIND included, gives the main toast
     * icon.
     */
    fun findImageView(): AppCompatImageView? {
        when (kind) {
            DISMISS_ICON_KIND -> return parent!!.findViewById(R.id.iv_notification_toast_dismiss_icon)
            else -> return parent!!.findViewById(R.id.iv_notification_toast_icon)
        }
    }

    public override fun invoke(): Any? {
        when (kind) {
            ACTION_KIND -> return findTextView()
            DESCRIPTION_KIND -> return findTextView()
            DISMISS_ICON_KIND -> return findImageView()
            IMAGE_KIND -> return findImageView()
            TITLE_KIND -> return findTextView()
            else -> return parent!!.findViewById<LinearLayout>(R.id.nav_container)
        }
    }

    companion object {
        private const val ACTION_KIND: Int = 0
        private const val DESCRIPTION_KIND: Int = 1
        private const val DISMISS_ICON_KIND: Int = 2
        private const val IMAGE_KIND: Int = 3
        private const val TITLE_KIND: Int = 4
    }
}
