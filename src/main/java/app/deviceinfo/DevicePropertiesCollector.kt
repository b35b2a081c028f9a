/*
 * Builds one DeviceProperties snapshot on each call by gathering app, device, operating-system and
 * user data from preferences, Build constants, system services and files under /proc and /sys.
 * getDeviceProperties is the only entry point; it assembles App, Device, OperatingSystem and User
 * in that order and wraps them. State that lives across calls is the construction time used for
 * uptime, the lazily fetched device account, and the per-core CPU samples kept in
 * CpuUtils.lastStats, which make each CPU reading relative to the previous one.
 */
package app.deviceinfo

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.TelephonyManager
import at.ready2order.logging.data.model.AllInOneDevice
import at.ready2order.logging.data.model.App
import at.ready2order.logging.data.model.Cpu
import at.ready2order.logging.data.model.Device
import at.ready2order.logging.data.model.DeviceProperties
import at.ready2order.logging.data.model.OperatingSystem
import at.ready2order.logging.data.model.User
import at.ready2order.ready2orderpos.R
import androidx.core.content.pm.PackageInfoCompat
import logging.AppLog
import properties.DevicePropertiesSource
import app.util.AppUtils
import device.DeviceAccount
import device.DeviceInfo2
import util.CpuDirectoryFilter
import util.CpuUtils
import app.webview.WebViewVersion
import java.io.File
import java.io.RandomAccessFile

class DevicePropertiesCollector(val context: Context) : DevicePropertiesSource {
    /**
     * Reference point for the reported uptime, so uptime counts from creation of this collector,
     * not from process start or boot.
     */
    val startTimeMillis: Long = System.currentTimeMillis()
    /**
     * DeviceInfo2.account() runs at most once, on the first access in getDeviceProperties; its
     * result, including null, is reused for later calls.
     */
    val deviceInfo: Lazy<DeviceAccount?> = lazy { DeviceInfo2.account() }

    override fun getDeviceProperties(): DeviceProperties {
        val uptimeMillis = System.currentTimeMillis() - startTimeMillis
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val configuredEnvironment = sharedPreferences.getString(
            context.getString(R.string.preferences_key_dev_code),
            ""
        ) ?: ""
        // A missing preference and an empty one both end up as "" and are reported as "live"; any
        // other value passes through unchanged.
        val environment = if (configuredEnvironment == "") "live" else configuredEnvironment
        val app =
            App(
                "com.example.posapp",
                "4.3.0",
                5000,
                "release",
                "playStore",
                "ee446f5e",
                uptimeMillis,
                environment
            )
        val device = run {
            val serial = DeviceInfo2.serialNumber(context)
            val manufacturer = Build.MANUFACTURER
            val brand = Build.BRAND
            val model = Build.MODEL
            // Despite its name this holds the screen orientation; unknown codes keep the raw
            // number, e.g. "UNDEFINED (0)".
            val deviceName = when (val orientation = context.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
                Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
                else -> "UNDEFINED ($orientation)"
            }
            // Registering a null receiver for the sticky battery broadcast only returns the last
            // battery intent; a null intent yields -1.
            val batPct = context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )?.let { batteryStatus ->
                val level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Level is scaled to a percentage and rounded, e.g. level 45 with scale 100 gives
                // 45, level 7 with scale 15 gives round(46.67) = 47.
                Math.round(100 * (level / scale.toFloat()))
            } ?: -1
            // Status and health default to 1 when the extra or the sticky intent is missing.
            val batStatus =
                context.registerReceiver(
                    null,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                )?.getIntExtra(
                    BatteryManager.EXTRA_STATUS,
                    1
                )
                    ?: 1
            val batHealth =
                context.registerReceiver(
                    null,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                )?.getIntExtra(
                    BatteryManager.EXTRA_HEALTH,
                    1
                )
                    ?: 1
            // Stays -1 on API level O and above, where the /proc/stat sampling below is skipped.
            var cpuLoad = -1
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val startNanos = System.nanoTime()
                // load per /proc/stat "cpu" line since the previous sample; index 0 is the aggregate line
                val loads = synchronized(CpuUtils) {
                    var coreCount = 1
                    // If the directory listing fails, including when it returns null, coreCount
                    // stays 1.
                    try {
                        coreCount = File("/sys/devices/system/cpu/").listFiles(CpuDirectoryFilter()).size
                    } catch (ignored: Exception) {
                    }
                    // One extra line for the aggregate "cpu" line that precedes the per-core lines
                    // in /proc/stat; e.g. 4 cores give 5 lines.
                    val lineCount = coreCount + 1
                    // lastStats is shared across calls and guarded by the CpuUtils lock; it is
                    // only grown, never shrunk, so it has at least one slot per line read here.
                    if (CpuUtils.lastStats == null) {
                        CpuUtils.lastStats = ArrayList()
                    }
                    while (CpuUtils.lastStats!!.size < lineCount) {
                        CpuUtils.lastStats!!.add(null)
                    }
                    val currentStats = ArrayList<CpuUtils.CpuStat?>()
                    while (currentStats.size < lineCount) {
                        currentStats.add(null)
                    }
                    // Every line without a usable earlier sample keeps -1, so the first call
                    // reports no per-core load.
                    val loads = FloatArray(lineCount) { -1.0f }
                    try {
                        val file = RandomAccessFile("/proc/stat", "r")
                        try {
                            var line = file.readLine()
                            for (index in 0 until lineCount) {
                                // Reading stops at the first line not starting with "cpu", leaving
                                // the remaining entries at -1.
                                if (!line.startsWith("cpu")) {
                                    break
                                }
                                val current = CpuUtils.parseCpuLine(index, line)
                                if (current != null) {
                                    val previous = CpuUtils.lastStats!![index]
                                    if (previous != null) {
                                        // Load is the busy share of elapsed time between samples,
                                        // e.g. 30 busy ticks out of 120 total gives 0.25; a zero
                                        // or negative delta leaves -1.
                                        val busyDelta = current.busyTime - previous.busyTime
                                        val totalDelta = current.totalTime - previous.totalTime
                                        if (busyDelta > 0.0f && totalDelta > 0.0f) {
                                            loads[index] = busyDelta / totalDelta
                                        }
                                    }
                                    // The current sample replaces the stored one so the next call
                                    // measures from here.
                                    CpuUtils.lastStats!![index] = current
                                    line = file.readLine()
                                }
                            }
                        } finally {
                            file.close()
                        }
                    } catch (e: Exception) {
                        // Any read or parse failure is logged and the loads gathered so far are
                        // still returned.
                        AppLog.tag("CpuUtils")
                        AppLog.error("Failed to read /proc/stat", e)
                    }
                    loads
                }
                // A lineCount of 1, when zero cores are listed, has no per-core entries and
                // reports 0.
                cpuLoad = if (loads.size < 2) {
                    0
                } else {
                    // average over the single cores, skipping the aggregate line
                    var sum = 0.0f
                    for (index in 1 until loads.size) {
                        val load = loads[index]
                        // Only positive loads are summed but the divisor counts every core, e.g.
                        // loads 0.2, -1 and 0.6 over 3 cores give 0.8 * 100 / 3 = 26 after
                        // truncation.
                        if (load > 0.0f) {
                            sum += load
                        }
                    }
                    (sum * 100 / (loads.size - 1)).toInt()
                }
                // Timing covers the lock wait, the file read and the averaging.
                val elapsedNanos = System.nanoTime() - startNanos
                AppLog.tag("CpuUtils")
                AppLog.debug("Getting CPU usage took $elapsedNanos ns.")
            }
            var numCores = 1
            try {
                // Counted again outside the sampling branch so the core count is reported on every
                // API level; falls back to 1 on failure.
                numCores = File("/sys/devices/system/cpu/").listFiles(CpuDirectoryFilter()).size
            } catch (ignored: Exception) {
            }
            val cpu = Cpu(cpuLoad, numCores)
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            val isScreenOn = powerManager?.isInteractive ?: false
            val displayManager =
                context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            // 0 when the display service is unavailable.
            val numScreens = displayManager?.displays?.size ?: 0
            var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            val isBluetoothEnabled = bluetoothAdapter?.isEnabled ?: false
            val btNumPairedDevices = DeviceInfo2.getBluetoothDevices().size
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            val isBluetoothScanning = bluetoothAdapter?.isDiscovering ?: false
            val wifiManager: WifiManager? =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val isWifiEnabled = wifiManager?.isWifiEnabled ?: false
            val isMobileDataEnabled = DeviceInfo2.isMobileDataEnabled(context)
            // 0 when no telephony service is available.
            val simState =
                (context.getSystemService(
                    Context.TELEPHONY_SERVICE
                ) as? TelephonyManager)?.simState
                    ?: 0
            val telephonyManager =
                context.getSystemService(
                    Context.TELEPHONY_SERVICE
                ) as? TelephonyManager
            // True only when a telephony service exists, the SIM is ready and mobile data is
            // connected.
            val hasSim =
                telephonyManager != null &&
                    ((context.getSystemService(
                        Context.TELEPHONY_SERVICE
                    ) as? TelephonyManager)?.simState ?: 0) ==
                    TelephonyManager.SIM_STATE_READY &&
                    telephonyManager.dataState ==
                    TelephonyManager.DATA_CONNECTED
            val connectivityManager: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION") val networkInfo = connectivityManager.activeNetworkInfo
            // Disconnected or absent networks give 0; Wi-Fi is reported with the IWLAN network
            // type code and mobile with its subtype, so both share one numeric scale.
            val networkType = networkInfo?.takeIf { it.isConnected }?.let {
                when (it.type) {
                    ConnectivityManager.TYPE_WIFI -> TelephonyManager.NETWORK_TYPE_IWLAN

                    @Suppress("DEPRECATION") ConnectivityManager.TYPE_MOBILE -> networkInfo.subtype

                    else -> 0
                }
            } ?: 0
            // From API level P the LocationManager flag is used; earlier levels treat any
            // LOCATION_MODE other than off as enabled.
            val isLocationEnabled =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val locationManager: LocationManager? =
                        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                    locationManager?.isLocationEnabled ?: false
                } else {
                    Settings.Secure.getInt(
                        context.contentResolver,
                        Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_OFF
                    ) != Settings.Secure.LOCATION_MODE_OFF
                }
            // Any non-zero setting counts as airplane mode on.
            val isAirplaneModeEnabled =
                Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) !=
                    0
            val hasCardComplete =
                AppUtils.isPackageInstalled(
                    context,
                    "com.nexperts.mpos.client.cashier.cardcomplete"
                )
            // The version code comes back as a long; getPackageInfo throwing, for example when the
            // package is absent, gives -1.
            val cardPackageVersion =
                try {
                    val packageInfo: PackageInfo =
                        context.packageManager.getPackageInfo(
                            "com.nexperts.mpos.client.cashier.cardcomplete",
                            0
                        )
                    PackageInfoCompat.getLongVersionCode(packageInfo)
                } catch (ignored: Exception) {
                    -1L
                }
            val ua = WebViewVersion.buildUserAgent(context)
            // A user agent without a Chromium version yields an empty name.
            val chromiumVersion = WebViewVersion.getChromiumVersion(ua)
            val webviewVersionName = chromiumVersion ?: ""
            val webviewPackageCode = WebViewVersion.appVersionCode
            val webviewPackage = WebViewVersion.getWebViewPackageInfo()
            val webviewPackageName = webviewPackage?.packageName ?: ""
            // Stays null when the lazy device account is null, and Device then gets no
            // AllInOneDevice.
            val deviceAccount =
                deviceInfo.value?.let {
                    AllInOneDevice(
                        it.serial,
                        it.firmware,
                        it.imsi,
                        it.imei
                    )
                }
            Device(
                serial,
                manufacturer,
                brand,
                model,
                deviceName,
                batPct,
                batStatus,
                batHealth,
                cpu,
                isScreenOn,
                numScreens,
                isBluetoothEnabled,
                btNumPairedDevices,
                isBluetoothScanning,
                isWifiEnabled,
                isMobileDataEnabled,
                simState,
                hasSim,
                networkType,
                isLocationEnabled,
                isAirplaneModeEnabled,
                hasCardComplete,
                cardPackageVersion,
                webviewVersionName,
                webviewPackageCode,
                webviewPackageName,
                deviceAccount
            )
        }
        // Uptime here is elapsedRealtime, time since boot including sleep, unlike the app uptime
        // above.
        val os = OperatingSystem(Build.VERSION.RELEASE, Build.VERSION.SDK_INT, SystemClock.elapsedRealtime())
        val sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(context)
        // An unset print id and an empty one both give "".
        val printCode =
            if (!sharedPreferences2.getString(
                    context.getString(R.string.preferences_key_print_id),
                    ""
                )!!.isEmpty()
            ) {
                sharedPreferences2.getString(
                    context.getString(R.string.preferences_key_print_id),
                    ""
                )!!
            } else {
                ""
            }
        // Login fields are read through DeviceInfo2 by key; their defaults for missing keys are
        // decided there.
        val user =
            User(
                printCode,
                DeviceInfo2.getLongValue(context, "loginAclasDeviceAccountId"),
                DeviceInfo2.getStringValue(context, "loginCompanyName"),
                DeviceInfo2.getLongValue(context, "loginUserId"),
                DeviceInfo2.getStringValue(context, "loginUserName"),
                DeviceInfo2.getLongValue(context, "loginDeviceId")
            )
        return DeviceProperties(
            app,
            device,
            os,
            user
        )
    }
}
