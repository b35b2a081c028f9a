/*
 * Runs page-driven printing, cash-drawer and customer-display scenarios against the devices
 * StartDevices starts and a local backend, all inside one Robolectric app. DevicesPage's init
 * order matters: the devices start before the launcher activity, and the environment is pointed at
 * the backend's port only after the launch. Tests talk to the app through call, which sends a
 * bridge line as the page would. They read the results from the scripts PageWebView records, and
 * statusOf parses these for onPrintJobStatus callbacks. Each subclass holds one test because the
 * print event bus outlives one test's app.
 */
package at.ready2order.printing

import android.app.Activity
import app.env.EnvConfigHolder
import app.printer.jpos.StandInBixolon
import app.printer.jpos.StandInBixolonShadowDevice
import at.ready2order.start.PageWebView
import at.ready2order.start.Start
import at.ready2order.start.StartDevices
import at.ready2order.utils.env.EnvConfig
import backend.BackendStandIn
import cashdrawer.usb.StandInUsbDrawer
import cashdrawer.usb.StandInUsbDrawerConnection
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Print jobs, the cash drawer and the customer display from the page, on the start command's device stand-ins
 * (Epson, Bixolon, Sunmi). One test a class: the print event bus outlives the app of a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class, StandInBixolonShadowDevice::class, StandInUsbDrawerConnection::class])
abstract class DevicesPage {
    /**
     * Port 0 lets the backend pick a free port, which is read back later as httpPort.
     */
    protected val backend = BackendStandIn(0)
    protected val activity: Activity

    init {
        // The devices start before Start.launch creates the activity.
        StartDevices.start(RuntimeEnvironment.getApplication())
        activity = Start.launch()
        // For example, httpPort 40123 resolves the environment from hostname:localhost:40123, so
        // later fetches go to this backend.
        EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:${backend.httpPort}")
    }

    @After
    fun stop() {
        // scripts is a companion list shared by every test in the JVM, so it is cleared here
        // together with closing the backend and the first printer device.
        backend.stop()
        StartDevices.epson.close()
        PageWebView.scripts.clear()
    }

    /**
     * Builds a job JSON as the page sends it, with id, vendor name, printer address and content.
     * type is always bill.
     */
    protected fun job(id: String, vendor: String, ip: String, content: String) =
        JSONObject().put("id", id).put("vendor", vendor).put("ip", ip).put("type", "bill").put("content", content)

    /**
     * Returns only once the bridge method has returned, or after Start.call's 60-second limit. The
     * main looper runs while it waits.
     */
    protected fun call(line: String) = Start.call(Start.bridgeOf(activity), line)

    /** Runs the main looper (where the device services' callbacks arrive) until [done] or a minute passes. */
    protected fun <T : Any> waitFor(done: () -> T?): T {
        // The deadline is fixed at one minute. After it, error throws an IllegalStateException
        // with the text timed out.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            // A null or false result keeps the loop going. A Boolean condition therefore works as
            // a predicate that returns true, and any other non-null value is returned as it is.
            done()?.takeIf { it != false }?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        error("timed out")
    }

    /** Waits for the page's status callback of job [id] and returns its code. */
    protected fun statusOf(id: String): String = waitFor {
        // Each script of the form onPrintJobStatus({...}) is cut to the JSON between the first
        // opening and the last closing parenthesis. The first entry with a matching id gives its
        // code, and null keeps the wait going.
        PageWebView.scripts.filter { "onPrintJobStatus(" in it }
            .map { JSONObject(it.substringAfter("onPrintJobStatus(").substringBeforeLast(")")) }
            .firstOrNull { it.getString("id") == id }?.getString("code")
    }
}

class EpsonPrintingTest : DevicesPage() {
    @Test
    fun aV1JobForAnEpsonPrinterIsPrintedAndAPrinterThatIsOffIsNotFound() {
        // The address names TCP, the loopback host and the port the first printer device listens
        // on.
        val ip = "TCP:127.0.0.1:${StartDevices.epson.port}"
        // The job is held under code-e, so enabling printing V1 with that code fetches and prints
        // it.
        backend.print.hold("code-e", job("71", "Epson", ip, "Bill 71: 2 x Coffee"))
        call("enablePrintingV1 code-e")
        assertEquals("PRINTJOB_SUCCESSFUL", statusOf("71"))
        assertTrue(StartDevices.epson.received.toString(), "Bill 71: 2 x Coffee" in StartDevices.epson.received.toString())

        // With that device turned off, the second job, sent directly, ends as not found.
        StartDevices.epson.on = false
        call("printDirect ${job("72", "Epson", ip, "Bill 72")}")
        assertEquals("PRINTJOB_ERROR_NOT_FOUND", statusOf("72"))
    }
}

class BixolonPrintingTest : DevicesPage() {
    @Test
    fun aJobForABixolonPrinterIsPrintedAndAPrinterThatIsOffIsNotFound() {
        // The job is sent directly with a Bluetooth-style address. Its success is checked by
        // status and by the bill text in the received buffer, whose content also serves as the
        // failure message.
        call("printDirect ${job("81", "Bixolon", "BT:00:11:22:33:44:55", "Bill 81: 1 x Beer")}")
        assertEquals("PRINTJOB_SUCCESSFUL", statusOf("81"))
        assertTrue(StandInBixolon.received.toString(), "Bill 81: 1 x Beer" in StandInBixolon.received.toString())

        // Turning the device off makes the next job end as not found.
        StandInBixolon.on = false
        call("printDirect ${job("82", "Bixolon", "BT:00:11:22:33:44:55", "Bill 82")}")
        assertEquals("PRINTJOB_ERROR_NOT_FOUND", statusOf("82"))
    }
}

class SunmiPrintingTest : DevicesPage() {
    @Test
    fun theCashDrawerOpensAndAJobIsPrintedOnTheBuiltInPrinterUnlessItIsOff() {
        call("openCashDrawer")
        // Opening the drawer is asynchronous, so the test waits for any byte to reach the USB
        // drawer connection. It then checks that exactly one byte, 1, was sent.
        waitFor { StandInUsbDrawer.received.size() > 0 }
        assertEquals(listOf<Byte>(1), StandInUsbDrawer.received.toByteArray().toList())

        // An empty address sends the job to the built-in printer of the third device.
        call("printDirect ${job("91", "Sunmi", "", "Bill 91: 1 x Soup")}")
        assertEquals("PRINTJOB_SUCCESSFUL", statusOf("91"))
        assertTrue(StartDevices.sunmi.printed.toString(), "Bill 91: 1 x Soup" in StartDevices.sunmi.printed)

        // With the state set to 505, the next job ends as PRINTJOB_FAILED, not as not found.
        StartDevices.sunmi.state = 505
        call("printDirect ${job("92", "Sunmi", "", "Bill 92")}")
        assertEquals("PRINTJOB_FAILED", statusOf("92"))
    }
}

class CustomerDisplayTest : DevicesPage() {
    @Test
    fun theWindowThePageOpensShowsOnTheCustomerDisplay() {
        val transport = Start.openWindow(Start.webViewOf(activity))
        // Three seconds of main-looper time let the app answer onCreateWindow and attach a web
        // view to the transport.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // assertSame checks identity: the transport must carry the customer display's own web
        // view.
        assertSame(StartDevices.display.webView, transport.webView)
    }
}

class SeveralPrintersTest : DevicesPage() {
    @Test
    fun jobsForThreePrintersAtOnceAreAllPrintedAndReported() {
        call("printDirect ${job("61", "Epson", "TCP:127.0.0.1:${StartDevices.epson.port}", "Bill 61")}")
        call("printDirect ${job("41", "Bixolon", "BT:00:11:22:33:44:55", "Bill 41")}")
        call("printDirect ${job("51", "Sunmi", "", "Bill 51")}")
        // statusOf waits for each job in turn. If distinct leaves only one success, all three jobs
        // succeeded.
        assertEquals(listOf("PRINTJOB_SUCCESSFUL"), listOf("61", "41", "51").map(::statusOf).distinct())
    }
}
