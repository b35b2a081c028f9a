/*
 * Fetch outcome: either the device info or the throwable that caused the failure.
 */
package sunmi.deviceinfo

sealed class DeviceInfoResult {
    data class Success(val deviceInfo: SunmiDeviceInfo) : DeviceInfoResult()
    data class Error(val error: Throwable) : DeviceInfoResult()
}
