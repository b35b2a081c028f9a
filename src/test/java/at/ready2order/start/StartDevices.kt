package at.ready2order.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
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
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.TimeUnit

/**
 * The device stand-ins of the start command, set up before the launch ([start]): an Epson printer on 127.0.0.1
 * (job address `TCP:127.0.0.1:PORT`, PORT as `!device epson` prints it), a Bixolon printer behind Robolectric's
 * Bluetooth shadows (any `BT:` address; paired as 00:11:22:33:44:55), the Sunmi built-in printer and customer display
 * services (the device is a Sunmi NEO), and a cash drawer on a PL2303 USB adapter. Start's @Config needs the shadows
 * [app.printer.jpos.StandInBixolonShadowDevice] and [cashdrawer.usb.StandInUsbDrawerConnection].
 */
object StartDevices {
    lateinit var epson: StandInEposDevice
    val sunmi = StandInPrinterService()
    lateinit var display: SunmiDisplayService

    fun start(context: Context) {
        epson = StandInEposDevice()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // The Bixolon printer is paired, as its user pairs it in the system settings; its class is a printer's.
        val bixolon = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(bixolon).setName("SPP-R200III")
        // BluetoothClass has no public constructor, so reflection is used to make one.
        shadowOf(bixolon).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java,
            ClassParameter.from(Int::class.javaPrimitiveType, BluetoothClass.Device.Major.IMAGING or 0x80))) // imaging: printer
        shadowOf(adapter).setBondedDevices(setOf(bixolon))
        // A Sunmi device; the models are hidden in the code, the empty one is the NEO.
        ShadowBuild.setManufacturer("SUNMI")
        ShadowBuild.setModel("")
        val app = shadowOf(context.applicationContext as Application)
        // The user granted the Bluetooth permissions of the app's manifest.
        app.grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        app.setComponentNameAndServiceForBindServiceForIntent(
            Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService"),
            ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), sunmi,
        )
        // The display service is made before the app starts. Binding hands out this very
        // instance's binder, so "!device display" reads what the app wrote.
        display = Robolectric.setupService(SunmiDisplayService::class.java)
        app.setComponentNameAndServiceForBindServiceForIntent(
            Intent(context, SunmiDisplayService::class.java).setAction("ACTION_START_FOREGROUND_SERVICE"),
            ComponentName(context, SunmiDisplayService::class.java), display.onBind(null),
        )
        // The app finds the overlay permission granted.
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
                // Three seconds of the looper's clock pass, so the app can make the window's web
                // view before it is read.
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
                val window = transport.webView ?: error("the window has no web view")
                window.loadDataWithBaseURL(null, rest.joinToString(" "), "text/html", "utf-8", null)
            }
            else -> return false
        }
        // True means the line belonged to these devices.
        return true
    }
}
