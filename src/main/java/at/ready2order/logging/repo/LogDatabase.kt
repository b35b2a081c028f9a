package at.ready2order.logging.repo

import androidx.room.RoomDatabase
import dao.LogDao

/**
 * Room supplies the concrete subclass; logDao() gives access to the log_entries table.
 */
abstract class LogDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao
}
