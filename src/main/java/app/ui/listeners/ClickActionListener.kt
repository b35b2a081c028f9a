/*
 * A single View.OnClickListener class serves several screens. The kind chosen at construction
 * decides both the type target is cast to and the action that runs, such as finishing an activity,
 * dismissing a dialog, hiding a toast or counting taps toward a trigger.
 */
package app.ui.listeners

import android.view.View
import android.widget.Toast
import app.debug.TapCounter
import app.scan.ScannerDialogFragment
import at.ready2order.pos.features.browser.BrowserActivity
import at.ready2order.pos.features.debug.DebugIndicatorView
import at.ready2order.pos.features.nointernet.NoInternetActivity
import at.ready2order.ready2pay.refund.SumupRefundActivity
import com.fenvevo.designlib.circuitui.components.SumUpContextualNavigation
import com.fenvevo.designlib.circuitui.components.SumUpNotificationToast
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment

/**
 * Shared click listener; [kind] selects which action runs on [target].
 */
class ClickActionListener(val target: Any, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // target must be the type that the kind expects, or the cast throws ClassCastException.
        // Any kind outside 0 to 8 falls through to the last branch.
        when (kind) {
            0 -> {
                val activity = target as BrowserActivity
                val flags = BrowserActivity.DEFAULT_FLAGS
                activity.finish()
            }
            1 -> {
                val indicator = target as DebugIndicatorView
                val defaultValue = DebugIndicatorView.defaultValue
                Toast.makeText(
                    indicator.context,
                    "Only available in debug builds.",
                    Toast.LENGTH_LONG
                ).show()
            }
            2 -> {
                val activity = target as NoInternetActivity
                val launcher = NoInternetActivity.launcher
                // The click is handed to the activity's presenter instead of being handled in the
                // listener.
                activity.presenter.onActionClicked()
            }
            3 -> {
                val activity = target as SumupRefundActivity
                val defaultValue = SumupRefundActivity.DEFAULT_VALUE
                activity.finish()
            }
            4 -> {
                val dialog = target as ScannerDialogFragment
                val requestCode = ScannerDialogFragment.REQUEST_CODE
                dialog.dismiss()
            }
            // Fires the trigger once enough taps arrive within the time window.
            5 -> {
                val counter = target as TapCounter
                counter.tapCount++
                if (System.currentTimeMillis() - counter.lastTapTime > counter.windowMillis) {
                    counter.tapCount = 1
                }
                val count = counter.tapCount
                if (count == 1) {
                    counter.lastTapTime = System.currentTimeMillis()
                } else if (count == counter.maxTaps) {
                    // The count is reset before onTrigger is invoked, so the next tap starts a
                    // fresh series even if onTrigger throws.
                    counter.tapCount = 0
                    counter.onTrigger.invoke()
                }
            }
            6 -> {
                val navigation = target as SumUpContextualNavigation
                SumUpContextualNavigation.a(navigation, view)
            }
            7 -> {
                val toast = target as SumUpNotificationToast
                val toastValue = SumUpNotificationToast.f

                // GONE hides the toast and also frees its layout space, unlike INVISIBLE.
                toast.visibility = View.GONE
            }
            8 -> {
                val fragment = target as BtResetOptionFragment
                BtResetOptionFragment.h(fragment, view)
            }
            else -> {
                val fragment = target as TxSuccessFragment
                TxSuccessFragment.e(fragment, view)
            }
        }
    }
}
