/*
 * Binds to the open-service component, polls the shared helper every 50 ms until it returns
 * device-info JSON, and parses that JSON with Gson into SunmiDeviceInfo.
 */
package sunmi.deviceinfo

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import com.google.gson.Gson
import logging.AppLog
import kotlinx.coroutines.delay
import openservice.SunmiOpenServiceHelper

internal class FetchSunmiDeviceInfoJob(private val context: Context?) {
    suspend fun run(): DeviceInfoResult.Success {
        val helper: SunmiOpenServiceHelper = SunmiOpenServiceHelper.getInstance()
        // With a null context nothing is bound, so the loop ends only if the helper's service is
        // already connected.
        context?.let {
            val intent = Intent()
            intent.setComponent(ComponentName("com.sunmi.sunmiopenservice",
                "com.sunmi.sunmiopenservice.MainService"))
            it.bindService(intent, helper.connection, Context.BIND_AUTO_CREATE)
        }

        // The loop has no limit of its own. SunmiOpenServiceDeviceInfoHandler cancels it after
        // 2000 ms, and delay is the suspension point where that cancellation takes effect.
        while (readDeviceInfoJson() == null) {
            delay(50)
        }

        val gson = Gson()
        // The JSON is fetched again here with a second service call rather than reused from the
        // loop check.
        val deviceInfo = gson.fromJson(
            readDeviceInfoJson(), SunmiDeviceInfo::class.java)
        AppLog.tag("SunmiOpenServiceDeviceInfoHandler")
        AppLog.info("Fetched device info $deviceInfo")
        return DeviceInfoResult.Success(deviceInfo)
    }

    // Device info JSON from the bound open service; null while it is not connected or the call fails.
    private fun readDeviceInfoJson(): String? {
        val service = SunmiOpenServiceHelper.getInstance().service ?: return null
        return try {
            service.getDeviceInfo()
        } catch (e: RemoteException) {
            e.printStackTrace()
            null
        }
    }
}
