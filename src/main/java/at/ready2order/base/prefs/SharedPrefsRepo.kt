/*
 * Stores and reads typed values in the injected SharedPreferences as the AppStore. put writes with
 * apply and removes the key on null, while get dispatches on the runtime class of its default.
 * fetch dispatches on an explicit KClass and returns null for absent keys. The status methods read
 * fixed keys through get.
 */
package at.ready2order.base.prefs

import android.annotation.SuppressLint
import android.content.SharedPreferences
import logging.AppLog
import kotlin.reflect.KClass
import app.inject.core.AppStore
import javax.inject.Inject

class SharedPrefsRepo  @Inject constructor(@JvmField val prefs: SharedPreferences) : AppStore {

    @SuppressLint("ApplySharedPref")
    override fun <T> put(value: T?, key: String) {
        prefs.edit().run {
            // A non-null value picks its putter by runtime type, and any other type throws before
            // apply, so nothing is written.
            value?.let {
                when (it) {
                    is String -> putString(key, it)
                    is Int -> putInt(key, it)
                    is Long -> putLong(key, it)
                    is Float -> putFloat(key, it)
                    is Boolean -> putBoolean(key, it)
                    else -> throw IllegalStateException("Unsupported type for saving value: $it")
                }
            } ?: run {
                remove(key)
            }
            // apply commits in memory at once and writes to disk asynchronously.
            apply()
        }
    }

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    override fun <T> get(default: T, key: String): T {
        // The default must be non-null, since its class selects the getter; a null default throws
        // here.
        val type = default!!::class
        val r: Any = when (type) {
            String::class -> prefs.getString(key, default as String?)!!
            Int::class -> prefs.getInt(key, default as Int)
            Long::class -> prefs.getLong(key, default as Long)
            Float::class -> prefs.getFloat(key, default as Float)
            Boolean::class -> prefs.getBoolean(key, default as Boolean)
            else -> {
                AppLog.tag("SharedPrefsRepo")
                AppLog.d("class ${default::class.java} not supported")
                // Unsupported types skip the read and return the default unchanged, logging only.
                default
            }
        }
        return r as T
    }

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    override fun <T : Any> fetch(type: KClass<T>, key: String): T? {
        return when {
            // Checked first so that an absent key gives null rather than the fallback "", 0 or
            // false.
            !prefs.contains(key) -> null
            type == String::class -> prefs.getString(key, "") as T
            type == Int::class -> prefs.getInt(key, 0) as T
            type == Long::class -> prefs.getLong(key, 0) as T
            type == Float::class -> prefs.getFloat(key, 0f) as T
            type == Boolean::class -> prefs.getBoolean(key, false) as T
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    /**
     * Enabled needs both a nonzero value under "prefPrintDeviceID" and a non-empty
     * "prefPrintAPIToken".
     */
    override fun isEnabled(): Boolean = getVersion() != 0 && get("", "prefPrintAPIToken").isNotEmpty()

    override fun isReady(): Boolean = getToken().isNotEmpty()

    override fun getVersion(): Int = get(0, "prefPrintDeviceID")

    override fun getToken(): String = get("", "prefPrintID")
}
