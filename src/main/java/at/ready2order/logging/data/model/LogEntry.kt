package at.ready2order.logging.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * One stored log line of the log_entries table; level is the stored priority (50 for VERBOSE up
 * to 500 for ASSERT and uncaught errors).
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "log_entries")
data class LogEntry(
    val time: Long,
    @ColumnInfo(name = "priority") val level: Int,
    val tag: String,
    val message: String,
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
)
