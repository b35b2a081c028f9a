/*
 * Binds string, long or null values to numbered statement parameters, and can be closed.
 */
package app.database;

import java.io.Closeable;

public interface SqliteBindable extends Closeable {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindNull(int index);
}
