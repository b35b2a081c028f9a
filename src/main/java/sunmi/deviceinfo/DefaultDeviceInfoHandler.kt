/*
 * Builds device info directly from system properties, the IMEI helper and TelephonyManager, and
 * returns only Success. It is the last resort when neither of the other handlers succeeds.
 */
package sunmi.deviceinfo

import android.content.Context
import android.telephony.TelephonyManager
import logging.AppLog
import system.property.SunmiDeviceUtils
import system.property.SystemPropertyUtils

class DefaultDeviceInfoHandler : DeviceInfoHandler2 {
    override suspend fun fetchDeviceInfo(context: Context): DeviceInfoResult {
        AppLog.tag("DefaultDeviceInfoHandler")
        AppLog.info("Fetching device info...")
        // A missing property becomes an empty string, so later fields never hold null.
        val serialNumber = SystemPropertyUtils.getSystemProperty("ro.serialno") ?: ""
        val imei = SunmiDeviceUtils.getSunmiIMEI(context)
        val imsi =
            (context.getSystemService( Context.TELEPHONY_SERVICE) as? TelephonyManager)?.subscriberId ?: ""
        val romVersion = SystemPropertyUtils.getSystemProperty("ro.version.sunmi_versionname") ?: ""

        val deviceInfo = SunmiDeviceInfo(serialNumber, imei, imsi, romVersion)
        AppLog.tag("DefaultDeviceInfoHandler")
        AppLog.info("Fetched device info $deviceInfo")

        return DeviceInfoResult.Success(deviceInfo)
    }
}
