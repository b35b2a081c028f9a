/*
 * Fetches a Sunmi terminal's serial number, IMEI, IMSI and ROM version through the TMS service
 * client, turning its callback into a suspend result. fetchSunmiDeviceInfo binds the client with a
 * DeviceInfoCallback that resumes the coroutine on connect or disconnect, and a two-second timeout
 * yields an error result if neither arrives.
 */
package sunmi.deviceinfo

import android.content.Context
import com.sunmi.tms.exception.TmsServiceDisconnectedException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLog
import tms.TmsServiceCallback
import tms.TmsServiceClient
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume

class SunmiTmsApiDeviceInfoHandler : DeviceInfoProvider {
    val tmsClient = TmsServiceClient()

    override suspend fun fetchSunmiDeviceInfo(context: Context?): DeviceInfoResult {
        AppLog.tag("SunmiTmsApiDeviceInfoHandler")
        AppLog.info("Fetching device info...")

        // withTimeoutOrNull gives null after 2000 ms and cancels the suspended wait; the run block
        // below turns that null into a TimeoutException error.
        return withTimeoutOrNull(2000L) {
            suspendCancellableCoroutine<DeviceInfoResult> { continuation ->
                with (tmsClient) {
                    // Without a context the client is never bound, so only the timeout ends the wait
                    context?.let {
                        callback = DeviceInfoCallback(this@SunmiTmsApiDeviceInfoHandler, continuation)
                        bindAutomatically = true
                        applicationContext = it.applicationContext
                        bind()
                    }
                }
            }
        } ?: run {
            AppLog.tag("SunmiTmsApiDeviceInfoHandler")
            AppLog.error("Fetching device info timed out")
            DeviceInfoResult.Error(TimeoutException("Connection timed out"))
        }
    }

    private class DeviceInfoCallback(
        private val handler: SunmiTmsApiDeviceInfoHandler,
        private val continuation: CancellableContinuation<DeviceInfoResult>
    ) : TmsServiceCallback {
        override fun onConnected() {
            // If the client has no service object, this throws TmsServiceDisconnectedException and
            // does not resume the continuation.
            val deviceInfo = handler.tmsClient.service?.run {
                SunmiDeviceInfo(
                    serialNumber = serialNo,
                    imei = imei,
                    imsi = imsi,
                    romVersion = romVersion
                )
            } ?: throw TmsServiceDisconnectedException(0)
            AppLog.tag("SunmiTmsApiDeviceInfoHandler")
            AppLog.info("Fetched device info $deviceInfo")
            // isActive skips resuming once the timeout has cancelled the wait or another callback
            // has already resumed it, since a second resume throws.
            if (continuation.isActive) {
                continuation.resume(DeviceInfoResult.Success(deviceInfo))
            }
        }

        override fun onDisconnected() {
            if (continuation.isActive) {
                continuation.resume(DeviceInfoResult.Error(Exception("Service disconnected")))
            }
        }
    }
}
