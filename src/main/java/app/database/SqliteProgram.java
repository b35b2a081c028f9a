/*
 * Bindable statement run as an insert (long result) or an update/delete (int result).
 */
package app.database;

public interface SqliteProgram extends SqliteBindable {
    long executeInsert();

    int executeUpdateDelete();
}
