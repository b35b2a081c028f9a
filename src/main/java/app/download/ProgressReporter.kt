/*
 * Converts any number to an Int, truncating, and publishes it as the task's progress.
 */
package app.download

class ProgressReporter(
    private val task: DownloadFileTask
) : (Number) -> Unit {
    override fun invoke(progress: Number) {
        DownloadFileTask.publishProgressValues(task, progress.toInt())
    }
}
