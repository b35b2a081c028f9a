package device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import android.telephony.TelephonyManager

/**
 * Extra values kept with the device's data while a job runs (an empty value clears one).
 */
object DeviceInfo2 {
    private const val PREFERENCES_NAME = "device_info_extras"

    @JvmStatic
    fun setExtra(context: Context, key: String, value: String) {
        // An empty value removes the key, so getExtra then returns "", the same as for a key never
        // set. apply() writes asynchronously.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply { if (value.isEmpty()) remove(key) else putString(key, value) }
            .apply()
    }

    @JvmStatic
    fun getExtra(context: Context, key: String): String =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "") ?: ""

    /**
     * The all-in-one device's account; null on a device without one (no all-in-one device
     * service is part of this app).
     */
    @JvmStatic
    fun account(): DeviceAccount? = null

    /**
     * The hardware serial number, or Build.SERIAL's placeholder when the app may not read it.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun serialNumber(context: Context): String =
        try {
            // getSerial exists only from API 26 and needs a permission; older versions read the
            // deprecated field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else @Suppress("DEPRECATION") Build.SERIAL
        } catch (e: SecurityException) {
            @Suppress("DEPRECATION")
            Build.SERIAL
        }

    /**
     * The device's user-visible name (Settings' device name), else its model; sent with V1 print
     * requests.
     */
    @JvmStatic
    fun getDeviceName(context: Context): String =
        android.provider.Settings.Global.getString(context.contentResolver, android.provider.Settings.Global.DEVICE_NAME)
            ?: Build.MODEL

    /** The paired Bluetooth devices; empty without an adapter or the permission. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getBluetoothDevices(): Set<BluetoothDevice> =
        try {
            // A missing adapter gives an empty set. Any exception, such as a missing Bluetooth
            // permission, also gives an empty set.
            BluetoothAdapter.getDefaultAdapter()?.bondedDevices ?: emptySet()
        } catch (e: Exception) {
            emptySet()
        }

    /** Whether mobile data is switched on; false when it can't be read. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun isMobileDataEnabled(context: Context): Boolean =
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // Below API 26 this is always false, because isDataEnabled is never called there.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && telephonyManager?.isDataEnabled == true
        } catch (e: Exception) {
            false
        }

    /** A long stored in the default preferences, or null when none is stored. */
    @JvmStatic
    fun getLongValue(context: Context, key: String): Long? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return try {
            // contains() is checked first so that a missing key gives null rather than 0. A value
            // of another type throws ClassCastException and also gives null.
            if (prefs.contains(key)) prefs.getLong(key, 0L) else null
        } catch (e: ClassCastException) {
            null
        }
    }

    /** A string stored in the default preferences, or "" when none is stored. */
    @JvmStatic
    fun getStringValue(context: Context, key: String): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return try {
            // A value stored as another type also gives "".
            prefs.getString(key, "") ?: ""
        } catch (e: ClassCastException) {
            ""
        }
    }
}
