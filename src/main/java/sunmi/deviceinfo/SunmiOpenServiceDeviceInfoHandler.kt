/*
 * Runs FetchSunmiDeviceInfoJob under a 2000 ms limit and turns a timeout into an Error result.
 */
package sunmi.deviceinfo

import android.content.Context
import logging.AppLog
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.withTimeoutOrNull

class SunmiOpenServiceDeviceInfoHandler : DeviceInfoHandler2 {
    override suspend fun fetchDeviceInfo(context: Context): DeviceInfoResult {
        AppLog.tag("SunmiOpenServiceDeviceInfoHandler")
        AppLog.info("Fetching device info...")
        // The job returns a non-null Success, so null here can only mean a timeout. The elvis
        // branch then returns early with a TimeoutException wrapped in Error.
        val fetchSunmiDeviceInfoJob = withTimeoutOrNull(2000) {
            FetchSunmiDeviceInfoJob(context).run()
        } ?: run {
            val exception = TimeoutException("Connection timed out")
            return DeviceInfoResult.Error(exception).also {
                AppLog.tag("SunmiOpenServiceDeviceInfoHandler")
                AppLog.warn("Fetching device info timed out")
            }
        }
        return fetchSunmiDeviceInfoJob
    }
}
