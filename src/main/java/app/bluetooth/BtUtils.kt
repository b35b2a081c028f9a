package app.bluetooth

import android.os.Build

/** Device checks used by printer discovery. */
object BtUtils {
    /** Whether the app runs on an all-in-one POS device with a built-in (Sunmi) printer. */
    @JvmStatic
    fun isAllInOneDevice(): Boolean = Build.MANUFACTURER.equals("SUNMI", ignoreCase = true)
}
