/*
 * Routes a view click to one of four actions chosen by kind, casting the two stored objects to the
 * types that action needs; a mismatched pair throws ClassCastException on click.
 */
package app.deviceinfo

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.fenvevo.designlib.circuitui.components.SumUpNotificationToast
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionAdapter

class ClickDispatcher(
    val kind: Int,
    val first: Any,
    val second: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any kind value other than 0, 1 or 2 falls through to the reader-adapter branch.
        when (kind) {
            0 -> {
                val cancelListener = first as ProgressDialog.CancelListener
                val dialog = second as ProgressDialog
                cancelListener.onCancel(dialog)
            }
            1 -> {
                val snackbar = first as Snackbar
                val actionListener = second as View.OnClickListener
                Snackbar.a(snackbar, actionListener, view)
            }
            2 -> {
                val listener = first as () -> Any?
                val toast = second as SumUpNotificationToast
                listener.invoke()
                // The callback runs before the toast is hidden, so the toast is still visible
                // while it runs.
                toast.visibility = View.GONE
            }
            else -> {
                val adapter = first as ReaderSelectionAdapter
                val type = second as Reader.Type
                ReaderSelectionAdapter.CompatibilityCheckViewHolder.a(adapter, type, view)
            }
        }
    }
}
