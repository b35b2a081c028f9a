/*
 * Handles a dialog button press according to the kind set at construction: kind 0 starts a
 * transaction through the fragment's presenter, and any other kind returns a cancel result with no
 * error.
 */
package app.elteren.ui

import android.content.DialogInterface
import at.ready2order.tecs.ui.TecsDialogFragment
import at.ready2order.tecs.ui.TecsPresenterImpl

class DialogClickListener(
    private val fragment: TecsDialogFragment,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                fragment.presenter.let { it as TecsPresenterImpl }.startTransaction()
            }

            else -> {
                // "0055".toInt() parses to 55, which becomes the cancel result code.
                val code = "0055".toInt()

                fragment.presenter.let { it as TecsPresenterImpl }.view.let { it as TecsDialogFragment }
                    .returnCancelResult(code, null)
            }
        }
    }
}
