/*
 * Shows a dialog with a percentage label and a determinate progress bar, starting at 0%, whose
 * cancel button hands the dialog to a CancelListener.
 */
package app.deviceinfo

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import at.ready2order.ready2orderpos.databinding.DialogProgressBinding

class ProgressDialog(context: Context, cancelListener: CancelListener) :
        AlertDialog(context, 0) {

    val binding = DialogProgressBinding.inflate(layoutInflater)

    init {
        setView(binding.getRoot())
        binding.btnCancel.setOnClickListener(
                View.OnClickListener {
                    cancelListener.onCancel(this)
                }
        )
        // Determinate mode so the bar follows the values given to updateProgress.
        binding.progressBar.isIndeterminate = false
        updateProgress(0)
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress(progress: Int) {
        // Label and bar are updated together; e.g. 40 shows "40%" and animates the bar to 40.
        binding.tvProgress.setText("${progress.toString()}%")
        binding.progressBar.setProgress(progress, true)
    }

    interface CancelListener {
        fun onCancel(dialog: ProgressDialog)
    }
}
