/*
 * Lazily builds one preferences DataStore per delegate on the first read and returns that cached
 * store afterwards; the store's file is named from this delegate's name, and the store runs in the
 * given scope.
 */
package app.datastore

import app.printer.result.x_2
import af.t
import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class DataStoreDelegate(
    private val migrationsProducer: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    val name: String = "firebase_session_settings"
    private val lock: Any = Any()

    @Volatile
    private var cachedStore: p0.b_2? = null
    override fun getValue(
        thisRef: Context, property: KProperty<*>
    ): DataStore<Preferences> {
        // A single volatile read lets later calls skip the lock once the store exists.
        val cached = cachedStore
        if (cached != null) {
            return cached
        }
        return synchronized(lock) {
            // This is checked again under the lock because another thread may have built the store
            // in the meantime; without it, a second store would be created.
            if (cachedStore == null) {
                // Uses the application context, whichever Context the property is read on.
                val applicationContext = thisRef.applicationContext
                val migrations = migrationsProducer(applicationContext)
                val fileProvider = DataStoreFileProvider(applicationContext, this)
                val fileStorage = p0.c_2(fileProvider)
                val migrationInitializer = m0.d(migrations, null)
                val initTasks = x_2.r0(migrationInitializer)
                val dataStoreImpl = m0.p_2(
                    fileStorage,
                    initTasks,
                    t(),
                    scope
                )
                cachedStore = p0.b_2(dataStoreImpl)
            }
            checkNotNull(cachedStore)
        }
    }
}
