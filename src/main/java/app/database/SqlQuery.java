/*
 * Pairs SQL text with a step that binds its arguments.
 */
package app.database;

import app.persistence.StatementBinder;

public interface SqlQuery {
    String getSql();

    void bindTo(StatementBinder binder);
}
