package at.ready2order.pos.features.preferences

import android.content.Context
import android.content.SharedPreferences
import at.ready2order.ready2orderpos.R
import javax.inject.Inject
import javax.inject.Singleton
import settings.RemoteLogSettings

@Singleton
class PreferencesRemoteLogSettingsImpl @Inject constructor(
    private val context: Context, private val prefs: SharedPreferences
) : RemoteLogSettings {

    private val enabledKey by lazy { context.getString(R.string.preferences_key_dev_verbose_logging) }

    @Volatile
    private var isEnabled: Boolean? = null
    private var lastEnabledAt: Long? = null
    private var loggingThread: Thread? = null

    @Synchronized
    override fun setVerboseLogging(enabled: Boolean) {
        isEnabled = enabled
        // Only an enable in this process sets the time; isVerboseLogging uses its absence to reset
        // a stored "on".
        lastEnabledAt = if (enabled) System.currentTimeMillis() else null

        // The previous timeout thread is interrupted and joined before any new one starts, so at
        // most one runs at a time.
        loggingThread?.apply {
            interrupt()
            join()
        }

        if (enabled) {
            loggingThread = Thread { enabledTimeoutHandler() }.apply {
                start()
            }
        }

        saveVerboseLogging(enabled)
    }

    @Synchronized
    override fun isVerboseLogging(): Boolean {
        // The stored flag is read only once per instance; after that the cached value answers.
        if (isEnabled == null) {
            val stored = prefs.getBoolean(enabledKey, false)
            // A stored "on" without an enable time in this process is reset
            isEnabled = if (stored && lastEnabledAt == null) {
                saveVerboseLogging(false)
                loggingThread?.apply {
                    interrupt()
                    join()
                }
                false
            } else {
                stored
            }
        }

        return isEnabled!!
    }

    /**
     * Waits 24 hours, then switches verbose logging off; an interrupt (a new setting) ends the
     * wait without a change. androidx.activity.b_2 case 11 holds the same step; that merged class
     * stays out of the build.
     */
    private fun enabledTimeoutHandler() {
        try {
            Thread.sleep(86400000)
        } catch (e: InterruptedException) {
            return
        } finally {
            loggingThread = null
        }
        isEnabled = false
        saveVerboseLogging(false)
    }

    fun saveVerboseLogging(enabled: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(enabledKey, enabled)
        // apply writes asynchronously, so the cached field, not the preference, is what this
        // instance reads next.
        editor.apply()
    }
}
