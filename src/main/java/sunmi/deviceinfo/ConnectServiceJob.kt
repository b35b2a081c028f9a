/*
 * Runs the fallback device-info fetch, stores a successful result on the service, and reports each
 * outcome, including thrown failures, to the callback.
 */
package sunmi.deviceinfo

import android.content.Context
import kotlinx.coroutines.coroutineScope
import logging.AppLog

internal class ConnectServiceJob(
    private val service: SunmiDeviceInfoService,
    private val context: Context,
    private val callback: SunmiDeviceInfoService.DeviceInfoCallback,
) {
    suspend fun run() {
        try {
            val result = coroutineScope {
                FetchDeviceInfoWithFallbackJob(context).run()
            }
            if (result is DeviceInfoResult.Success) {
                // Only a Success updates service.data; an Error leaves the earlier value in place
                // but still reaches the callback.
                service.data = result.deviceInfo
                AppLog.tag("SunmiDeviceInfoService")
                AppLog.info("Sunmi Device Info Service connected. Device info: ${service.data}")
            }
            callback.onResult(result)
        } catch (e: Throwable) {
            AppLog.tag("SunmiDeviceInfoService")
            AppLog.error("Sunmi Device Info Service connection failed.", e)
            callback.onResult(DeviceInfoResult.Error(e))
        }
    }
}
