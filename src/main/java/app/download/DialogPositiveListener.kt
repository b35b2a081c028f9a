/*
 * When invoked, starts a new download of the task's file name on its activity, giving a retry
 * path.
 */
package app.download

import android.content.DialogInterface

class DialogPositiveListener(
    private val task: DownloadFileTask
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        DownloadFileTask.DownloadFileUi.showFileMessage(task.activity, task.fileName)
    }

}
