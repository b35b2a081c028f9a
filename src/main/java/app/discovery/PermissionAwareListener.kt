/*
 * Base for discoverers that hold a replaceable listener, with static checks of the runtime
 * permissions discovery needs, split at API 31.
 */
package app.discovery

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat

abstract class PermissionAwareListener(
    @JvmField var listener: PrinterDiscoveryListener
) : Discoverer {

    companion object {
        @JvmStatic
        fun hasBluetoothPermissions(context: Context): Boolean {
            // From API 31, both scan and connect must be granted (0 is PERMISSION_GRANTED); older
            // versions report true here.
            if (Build.VERSION.SDK_INT >= 31) {
                return (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0)
                        && (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == 0)
            }
            return true
        }

        @JvmStatic
        fun hasLocationPermission(context: Context): Boolean {
            // Below API 31, coarse location is required instead.
            if (Build.VERSION.SDK_INT >= 31) return true
            return (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0)
        }
    }
}
