/*
 * Supplies a migrations producer that ignores its Context and always returns an empty list of
 * preferences migrations.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

internal object ContextNoOpAction : Function1<Context, List<DataMigration<Preferences>>> {
    override operator fun invoke(context: Context): List<DataMigration<Preferences>> = emptyList()
}
