/*
 * Closeable database handle offering transactions, compiled statements, raw SQL, queries with
 * optional cancellation, and control of write-ahead logging.
 */
package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SqliteDatabase extends Closeable {
    void beginTransaction();

    /**
     * The returned program has its parameters bound and is then run as an insert or an
     * update/delete.
     */
    SqliteProgram compileStatement(String str);

    void setTransactionSuccessful();

    void execSQL(String str);

    boolean isOpen();

    Cursor query(SqlQuery sqlQuery);

    Cursor query(SqlQuery sqlQuery, CancellationSignal cancellationSignal);

    boolean inTransaction();

    boolean isWriteAheadLoggingEnabled();

    void endTransaction();

    void enableWriteAheadLogging();
}
