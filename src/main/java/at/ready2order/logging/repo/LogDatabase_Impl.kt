/*
 * Concrete Room database behind LogDatabase. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and validates the single log_entries table, and whose onOpen stores the
 * database and starts invalidation tracking. The invalidation tracker watches only log_entries.
 * logDao hands out one lazily built LogDaoImpl bound to this instance. clearAllTables empties the
 * table inside a transaction.
 */
package at.ready2order.logging.repo

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.LogDao
import dao.LogDaoImpl

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class LogDatabase_Impl : LogDatabase() {
  /**
   * Built on the first logDao() call and then reused; Kotlin's default lazy is synchronized, so
   * concurrent first calls still yield one instance.
   */
  private val _logDaoImpl: Lazy<LogDaoImpl> = lazy {
    LogDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 1 given to the delegate must equal the @Database version. The same hash string, passed
    // twice at the end, is compared with the one stored in the database file.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Column names, types and NOT NULL flags here must match what onValidateSchema expects, or
        // opening fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_entries` (`time` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `log_entries`")
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Assigned before the tracker is initialised, because tracking works on this open
        // database.
        mDatabase = db
        internalInitInvalidationTracker(db)
      }

      // Compares the schema expected for log_entries with the one read from the database.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Capacity 5 matches the five columns added below.
        val _columnsLogEntries: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsLogEntries.put("time", TableInfo.Column("time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogEntries.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogEntries.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogEntries.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Primary key position 1 marks id as the only key column; the other columns pass 0.
        _columnsLogEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLogEntries: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesLogEntries: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoLogEntries: TableInfo = TableInfo("log_entries", _columnsLogEntries,
            _foreignKeysLogEntries, _indicesLogEntries)
        val _existingLogEntries: TableInfo = TableInfo.read(db, "log_entries")
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // fails the open, with a message showing both schemas.
        if (!_infoLogEntries.equals(_existingLogEntries)) {
          return RoomOpenHelper.ValidationResult(false, """
              |log_entries(at.ready2order.logging.data.model.LogEntry).
              | Expected:
              |""".trimMargin() + _infoLogEntries + """

              | Found:
              |""".trimMargin() + _existingLogEntries)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "8bb8beece33063014a092bc7faeafd14", "8bb8beece33063014a092bc7faeafd14")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The helper comes from the configured factory, so the SQLite implementation is chosen by the
    // builder config.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  public override fun clearAllTables() {
    // Rejects calls from the main thread, because the delete can block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // Rows go, but SQLite keeps the AUTOINCREMENT counter. After deleting ids 1 to 10, the next
      // insert still gets id 11.
      _db.execSQL("DELETE FROM `log_entries`")
      super.setTransactionSuccessful()
    } finally {
      // Runs in every case. If setTransactionSuccessful was not reached, the delete rolls back.
      super.endTransaction()
    }
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>()
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>()
    // There are no FTS shadow tables or views, so only writes to log_entries notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "log_entries")
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // LogDao needs no type converters.
    _typeConvertersMap.put(LogDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Empty, because version 1 has no earlier schema to migrate from.
    return _autoMigrations
  }

  /**
   * Returns the same LogDaoImpl on every call.
   */
  public override fun logDao(): LogDao = _logDaoImpl.value
}
