/*
 * Device identity. Gson reads serialNumber from key sn and romVersion from swVersion.
 */
package sunmi.deviceinfo

import com.google.gson.annotations.SerializedName

data class SunmiDeviceInfo(
    @SerializedName("sn")
    val serialNumber: String,
    val imei: String,
    val imsi: String,
    @SerializedName("swVersion")
    val romVersion: String
)
