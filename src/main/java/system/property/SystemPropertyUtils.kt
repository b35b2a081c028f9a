/*
 * Reads an Android system property by reflection on `SystemProperties.get`, returning null and
 * logging a warning when the lookup or the `String` cast fails.
 */
package system.property

import timber.log.Timber

object SystemPropertyUtils {

    fun getSystemProperty(key: String?): String? {
        return runCatching {
            val systemProperties = Class.forName("android.os.SystemProperties")
            systemProperties.getMethod("get", String::class.java).invoke(systemProperties, key) as String
        }.onFailure { error ->
            Timber.tag("SystemPropertyUtils").w("Failed to get system property with key ${key}.", error)
        }.getOrNull()
    }
}
