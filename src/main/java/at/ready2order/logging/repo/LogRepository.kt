package at.ready2order.logging.repo

import app.logging.CreateAndInsertLogContinuation
import app.logging.DeleteLogsContinuation
import at.ready2order.logging.data.model.LogEntry
import dao.LogDao
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the injected LogDao; callers reach log data through the exposed logDao property. Inserts
 * and deletes run on the IO dispatcher, through the bodies in app.logging.
 */
class LogRepository @Inject constructor(@JvmField val logDao: LogDao) {

    @Suppress("UNCHECKED_CAST")
    suspend fun insertLogEntry(tag: String?, message: String, priority: Int, throwable: Throwable?) {
        withContext(
            Dispatchers.IO,
            CreateAndInsertLogContinuation(throwable, tag, message, priority, this, null) as suspend CoroutineScope.() -> Unit
        )
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun deleteLogEntries(entries: List<LogEntry>) {
        withContext(
            Dispatchers.IO,
            DeleteLogsContinuation(this, entries, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
