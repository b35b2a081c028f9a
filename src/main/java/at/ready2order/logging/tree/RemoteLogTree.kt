/*
 * Timber tree that stores qualifying logs in a repository and uploads them through LogSyncAdapter.
 * It observes the stored-entry count forever. Each change to 25 or more starts one upload job
 * unless a previous one is still running, and a successful upload deletes exactly the entries it
 * sent. Errors from inserts and syncs are caught and dropped.
 */
package at.ready2order.logging.tree

import android.util.Log
import androidx.lifecycle.Observer
import at.ready2order.logging.data.model.LogEntry
import at.ready2order.logging.repo.LogRepository
import at.ready2order.logging.sync.GracePeriodException
import at.ready2order.logging.sync.LogSyncAdapter
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import settings.RemoteLogSettings
import timber.log.Timber

private const val TAG = "RemoteLogTree"

class RemoteLogTree @Inject constructor(
    private val logRepo: LogRepository,
    private val logSyncAdapter: LogSyncAdapter,
    private val remoteLogSettings: RemoteLogSettings,
) : Timber.Tree(), Observer<Int> {

    private var syncJob: Job? = null

    init {
        runCatching {
            // If observer registration fails, the failure is swallowed and the tree keeps storing
            // logs but never syncs.
            logRepo.logDao.getCount().observeForever(this)
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Entries below INFO are stored only when verbose logging is enabled.
        if (remoteLogSettings.isVerboseLogging() || priority >= Log.INFO) {
            GlobalScope.launch {
                runCatching {
                    logRepo.insertLogEntry(
                        tag = tag,
                        message = message,
                        priority = priority,
                        throwable = t
                    )
                }
            }
        }
    }

    override fun onChanged(t: Int) {
        // Sync only once enough entries have been collected
        if (t < 25) return

        if (syncJob?.isActive == true) {
            Log.d(TAG, "A sync job is already active, skipping sync at this time.")
            return
        }

        syncJob = GlobalScope.launch {
            runCatching {
                Log.d(TAG, "Starting sync process.")

                // Entries added after this read stay stored and count toward the next trigger.
                val logs: List<LogEntry> = logRepo.logDao.getLogs()

                val syncResult = logSyncAdapter.sync(logs)

                if (syncResult.success) {
                    Log.d(TAG, "Syncing finished, deleting ${logs.size} entries.")
                    logRepo.deleteLogEntries(logs)
                } else {
                    val error = syncResult.error

                    // A rejection while the count keeps rising within 10 s only logs the wait.
                    if (error is GracePeriodException) {
                        Log.d(TAG, "Need to wait ${error.retryAfterMillis}ms before syncing again.")
                    } else {
                        Log.d(TAG, "Syncing logs failed with $error")
                        syncResult.error?.printStackTrace()
                    }
                }
            }
        }
    }
}
