package at.ready2order.start

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import app.epson.StandInEposDevice
import app.printer.jpos.StandInBixolon
import at.ready2order.customerdisplay.sunmi.SunmiDisplayService
import cashdrawer.usb.StandInUsbDrawer
import com.sunmi.peripheral.printer.StandInPrinterService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

/**
 * The device stand-ins of the start command, set up before the launch ([start]): an Epson printer on 127.0.0.1
 * (job address `TCP:127.0.0.1:PORT`, PORT as `!device epson` prints it), a Bixolon printer behind Robolectric's
 * Bluetooth shadows (any `BT:` address), the Sunmi built-in printer and customer display services (the device is a
 * Sunmi NEO), and a cash drawer on a PL2303 USB adapter. Start's @Config needs the shadows
 * [app.printer.jpos.StandInBixolonShadowDevice] and [cashdrawer.usb.StandInUsbDrawerConnection].
 */
object StartDevices {
    lateinit var epson: StandInEposDevice
    val sunmi = StandInPrinterService()
    lateinit var display: SunmiDisplayService

    fun start(context: Context) {
        epson = StandInEposDevice()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The device models are hidden in the code; the empty one is the NEO.
        ShadowBuild.setModel("")
        val app = shadowOf(context.applicationContext as Application)
        app.setComponentNameAndServiceForBindServiceForIntent(
            Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService"),
            ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), sunmi,
        )
        display = Robolectric.setupService(SunmiDisplayService::class.java)
        app.setComponentNameAndServiceForBindServiceForIntent(
            Intent(context, SunmiDisplayService::class.java).setAction("ACTION_START_FOREGROUND_SERVICE"),
            ComponentName(context, SunmiDisplayService::class.java), display.onBind(null),
        )
        ShadowSettings.setCanDrawOverlays(true)
        StandInUsbDrawer.plugIn(context.getSystemService(UsbManager::class.java)!!)
    }

    /**
     * `!device epson|bixolon|sunmi|drawer|display` prints what that stand-in received; `!device epson|bixolon|sunmi
     * off|on` switches the printer off or on; `!display TEXT` plays the page opening its customer display window and
     * writing TEXT into it.
     */
    fun host(activity: Activity, words: List<String>): Boolean {
        val rest = words.drop(1)
        when (words[0]) {
            "device" -> when (rest.getOrNull(1)) {
                "on", "off" -> (rest[1] == "on").let { on ->
                    when (rest[0]) {
                        "epson" -> epson.on = on
                        "bixolon" -> StandInBixolon.on = on
                        "sunmi" -> sunmi.state = if (on) 1 else 505
                        else -> error("no printer ${rest[0]}")
                    }
                }
                else -> println(when (rest[0]) {
                    "epson" -> "epson (TCP:127.0.0.1:${epson.port}${if (epson.on) "" else ", off"}): ${epson.received}"
                    "bixolon" -> "bixolon${if (StandInBixolon.on) "" else " (off)"}: ${StandInBixolon.received}"
                    "sunmi" -> "sunmi${if (sunmi.state == 1) "" else " (off)"}: ${sunmi.printed.toString().trim().replace("\n", "\\n")}"
                    "drawer" -> "drawer: opened ${StandInUsbDrawer.received.toByteArray().count { it.toInt() == 1 }} time(s)"
                    "display" -> "display: ${display.webView?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } ?: "(no window)"}"
                    else -> error("no device ${rest[0]}")
                })
            }
            "display" -> {
                val transport = Start.openWindow(Start.webViewOf(activity))
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
                val window = transport.webView ?: error("the window has no web view")
                window.loadDataWithBaseURL(null, rest.joinToString(" "), "text/html", "utf-8", null)
            }
            else -> return false
        }
        return true
    }
}
