package at.ready2order.logging.sync

import app.sync.SyncResult
import at.ready2order.logging.data.model.LogEntry

/**
 * Sends stored log entries to the log server.
 */
interface LogSyncAdapter {
    /**
     * Suspends while the given entries are sent and reports the outcome as a SyncResult.
     */
    suspend fun sync(entries: List<LogEntry>): SyncResult
}
