package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import at.ready2order.logging.data.model.LogEntry

/**
 * Access to the stored log lines (table log_entries).
 */
@Dao
interface LogDao {
    /** The number of stored rows, updated whenever the table changes. */
    @Query("SELECT COUNT(*) FROM log_entries")
    fun getCount(): LiveData<Int>

    /**
     * Returns all rows at once, oldest id first.
     */
    @Query("SELECT * FROM log_entries ORDER BY id")
    fun getLogs(): List<LogEntry>

    @Insert
    fun insert(logEntry: LogEntry)

    /**
     * Deletes rows by id; an entry with no matching row changes nothing.
     */
    @Delete
    fun delete(logEntries: List<LogEntry>)
}
