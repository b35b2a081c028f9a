/*
 * Supplies a DataStore's backing file and refuses to hand out the same absolute path twice. Each
 * invocation adds that path inside a block synchronized on a static lock. When the add returns
 * false, check throws IllegalStateException before the file is returned.
 */
package app.datastore2

import androidx.datastore.core.SingleProcessDataStore
import java.io.File

internal class FileRegistrar(
    val dataStore: SingleProcessDataStore<Any?>,
) : () -> File {
    override operator fun invoke(): File {
        val file = dataStore.a()
        val absolutePath = file.absolutePath
        synchronized(SingleProcessDataStore.l) {
            check(SingleProcessDataStore.k.add(absolutePath)) {
                "There are multiple DataStores active for the same file: $file. You should " +
                        "either maintain your DataStore as a singleton or confirm that there is " +
                        "no two DataStore's active on the same file (by confirming that the scope" +
                        " is cancelled)."
            }
        }
        return file
    }
}
