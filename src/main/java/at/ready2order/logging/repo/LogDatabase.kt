/*
 * Declares the Room database at schema version 1, holding one LogEntry table, and exposes LogDao
 * access.
 */
package at.ready2order.logging.repo

import androidx.room.Database
import androidx.room.RoomDatabase
import at.ready2order.logging.data.model.LogEntry
import dao.LogDao

@Database(entities = [LogEntry::class], version = 1, exportSchema = false)
abstract class LogDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao
}
