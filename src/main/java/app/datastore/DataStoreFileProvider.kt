/*
 * Builds a file path under the application's files directory from the owner's name; for
 * firebase_session_settings it yields .preferences_pbfirebase_session_settingsdatastore/.
 */
package app.datastore

import android.content.Context
import java.io.File

internal class DataStoreFileProvider(
    private val context: Context, private val owner: DataStoreDelegate
) : Function0<File> {
    override operator fun invoke(): File {
        val applicationContext = context.applicationContext
        return File(applicationContext.filesDir, ".preferences_pb${owner.name}datastore/")
    }
}
