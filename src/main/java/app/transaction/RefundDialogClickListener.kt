/*
 * Handles the dialog button: it copies the transaction ID to the clipboard and then opens the
 * refund activity, so the ID can be pasted there.
 */
package app.transaction

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import at.ready2order.pos.features.javascript.handler.TransactionHandler
import at.ready2order.ready2pay.models.TransactionResult
import at.ready2order.ready2pay.refund.SumupRefundActivity

class RefundDialogClickListener(
    private val transactionHandler: TransactionHandler,
    private val result: TransactionResult
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val activity = transactionHandler.activity

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip: ClipData = ClipData.newPlainText("Copied Text", result.info.transactionId)
        // If no clipboard service comes back, the copy is skipped but the refund activity still
        // starts; which button was pressed is never checked.
        clipboard?.setPrimaryClip(clip)
        activity.startActivity(Intent(activity, SumupRefundActivity::class.java))
    }

}
