/*
 * A Runnable that, by its action code, either reports the transaction result to the handler or
 * asks the user to start a refund.
 */
package app.transaction

import android.app.AlertDialog
import at.ready2order.pos.features.javascript.handler.TransactionHandler
import at.ready2order.ready2orderpos.R
import at.ready2order.ready2pay.models.TransactionResult

class TransactionAction(
    private val transactionHandler: TransactionHandler,
    private val result: TransactionResult,
    private val action: Int,
) : Runnable {

    // 0 and 1 report the result to the handler; any other value shows the refund dialog
    override fun run() {
        when (action) {
            0 -> transactionHandler.sendRefundFailure(result)
            1 -> transactionHandler.sendFailureResult(result)
            else -> {
                // The dialog is built on the handler's activity, and its only button passes the
                // same handler and result to RefundDialogClickListener.
                val builder: AlertDialog.Builder = AlertDialog.Builder(transactionHandler.activity)
                builder.setTitle(R.string.refund_title_dialog)
                builder.setMessage(R.string.refund_message_dialog)
                builder.setPositiveButton(
                    R.string.refund_button_dialog,
                    RefundDialogClickListener(transactionHandler, result)
                )
                // The dialog is not cancelable, so back or an outside touch cannot dismiss it; the
                // button is the only way out.
                builder.setCancelable(false)
                val dialog = builder.create()
                dialog.show()
            }
        }
    }

}
