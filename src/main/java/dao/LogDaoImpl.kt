/*
 * Implements LogDao on a RoomDatabase. Two adapters hold the insert and delete SQL and bind a
 * LogEntry's fields to it. insert and delete each run their adapter inside one transaction, which
 * is committed only when the adapter returns. getLogs reads every row once, ordered by id.
 * getCount returns LiveData that reruns the count query whenever log_entries changes. Every method
 * except getCount asserts that it is not called inside a suspending transaction.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import at.ready2order.logging.data.model.LogEntry
import java.util.concurrent.Callable

/**
 * Room's implementation of [LogDao], in the form Room's code generator writes it.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class LogDaoImpl(
  __db: RoomDatabase,
) : LogDao {
  private val __db: RoomDatabase = __db

  private val __insertionAdapterOfLogEntry: EntityInsertionAdapter<LogEntry> =
      object : EntityInsertionAdapter<LogEntry>(__db) {
    // nullif(?, 0) stores NULL in place of an id of 0, while a nonzero id is inserted as given; OR
    // ABORT stops the statement on a constraint conflict.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `log_entries` (`time`,`priority`,`tag`,`message`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    // Binds in placeholder order: time, level into the priority column, tag, message, and finally
    // id for the nullif.
    protected override fun bind(statement: SupportSQLiteStatement, entity: LogEntry) {
      statement.bindLong(1, entity.time)
      statement.bindLong(2, entity.level.toLong())
      statement.bindString(3, entity.tag)
      statement.bindString(4, entity.message)
      statement.bindLong(5, entity.id)
    }
  }

  private val __deletionAdapterOfLogEntry: EntityDeletionOrUpdateAdapter<LogEntry> =
      object : EntityDeletionOrUpdateAdapter<LogEntry>(__db) {
    // Matches on id alone, so an entry's other fields need not equal the stored row.
    protected override fun createQuery(): String = "DELETE FROM `log_entries` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: LogEntry) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * endTransaction in finally commits only if setTransactionSuccessful was reached, so an
   * exception from the adapter rolls the insert back and propagates to the caller.
   */
  public override fun insert(logEntry: LogEntry) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfLogEntry.insert(logEntry)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * handleMultiple runs the DELETE once per entry. Inside one transaction, either all listed rows
   * go or, if any statement throws, none do. An empty list deletes nothing.
   */
  public override fun delete(logEntries: List<LogEntry>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __deletionAdapterOfLogEntry.handleMultiple(logEntries)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun getCount(): LiveData<Int> {
    val _sql: String = "SELECT COUNT(*) FROM log_entries"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Observers get a fresh count each time log_entries is invalidated; false means the callable
    // runs outside a transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("log_entries"), false, object :
        Callable<Int?> {
      public override fun call(): Int? {
        val _cursor = __db.query(_statement, null)
        try {
          // COUNT(*) yields one row, so the 0 fallback only covers a cursor with none.
          return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
        } finally {
          _cursor.close()
        }
      }

      // The query is released only when this callable is collected, since the LiveData may rerun
      // it any number of times.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override fun getLogs(): List<LogEntry> {
    val _sql: String = "SELECT * FROM log_entries ORDER BY id"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor = __db.query(_statement, null)
    try {
      // Column indices are looked up once by name; a missing column throws before any row is read.
      val _cursorIndexOfTime: Int = _cursor.getColumnIndexOrThrow("time")
      val _cursorIndexOfLevel: Int = _cursor.getColumnIndexOrThrow("priority")
      val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("tag")
      val _cursorIndexOfMessage: Int = _cursor.getColumnIndexOrThrow("message")
      val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("id")
      // Pre-sized to the cursor's row count; an empty table gives an empty list.
      val _result: MutableList<LogEntry> = ArrayList<LogEntry>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        _result.add(LogEntry(_cursor.getLong(_cursorIndexOfTime), _cursor.getInt(_cursorIndexOfLevel),
            _cursor.getString(_cursorIndexOfTag), _cursor.getString(_cursorIndexOfMessage),
            _cursor.getLong(_cursorIndexOfId)))
      }
      return _result
    } finally {
      _cursor.close()
      // Released after the cursor closes, in finally, so the pooled query goes back even when
      // reading a row throws.
      _statement.release()
    }
  }
}
