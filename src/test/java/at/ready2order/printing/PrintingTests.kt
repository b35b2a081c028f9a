/*
 * Checks printing from the page to one network printer device. This covers V1 jobs held on the
 * backend under an access code and fetched when the page enables printing, and direct payloads
 * sent through the bridge. PrintingPage launches the app in a field initializer and then points
 * the environment at the backend's port in init, so the launch happens before the switch. Results
 * come from the onPrintJobStatus scripts PageWebView records and from the backend's printed list.
 * Waits last up to 30 s and run the main looper between checks.
 */
package at.ready2order.printing

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import app.env.EnvConfigHolder
import at.ready2order.ready2orderpos.R
import at.ready2order.start.PageWebView
import at.ready2order.start.Start
import at.ready2order.utils.env.EnvConfig
import backend.BackendStandIn
import devices.StarPrinterStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Printing from the page on a Star LAN printer: V1 print jobs fetched with an access code, and direct print payloads.
 * One test a class: the print event bus outlives the app of a test, so each test runs in its own JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
abstract class PrintingPage {
    /**
     * Port 0 lets the backend choose a free port, which is read back as httpPort.
     */
    protected val backend = BackendStandIn(0)
    /**
     * The printer the jobs reach; text() returns what it has printed.
     */
    protected val printer = StarPrinterStandIn()
    /**
     * Property initializers and init blocks run in declaration order, so this launch runs before
     * the environment switch below.
     */
    protected val activity: Activity = Start.launch()

    init {
        EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:${backend.httpPort}")
    }

    @After
    fun stop() {
        // The shared scripts list is cleared after the backend and printer close, so one test's
        // callbacks never reach another.
        backend.stop()
        printer.close()
        PageWebView.scripts.clear()
    }

    /**
     * Unlike the device tests' jobs, the vendor is fixed and supportsCutting is sent as 1.
     */
    protected fun job(id: String, ip: String, content: String) = JSONObject().put("id", id).put("vendor", "Star")
        .put("ip", ip).put("type", "bill").put("content", content).put("supportsCutting", 1)

    /** The print job status callbacks the page got. */
    protected fun statuses() = PageWebView.scripts.filter { "onPrintJobStatus(" in it }
        .map { JSONObject(it.substringAfter("onPrintJobStatus(").substringBeforeLast(")")) }

    /**
     * Fails with timed out after 30 seconds.
     */
    protected fun waitFor(condition: () -> Boolean) = Start.waitFor(30_000, condition)
}

class PrintingV1Test : PrintingPage() {
    @Test
    fun printingV1PrintsTheHeldJobsAndMarksThemPrinted() {
        // Two jobs are held under the same code, so one enable call fetches both.
        backend.print.hold("code-1", job("11", "127.0.0.1", "Bill 11: 2 x Coffee"))
        backend.print.hold("code-1", job("12", "127.0.0.1", "Bill 12: 1 x Tea"))
        Start.call(Start.bridgeOf(activity), "enablePrintingV1 code-1")

        // Printed marks and status callbacks arrive separately, so the test waits for two of each.
        waitFor { backend.print.printed.size == 2 && statuses().size == 2 }
        assertTrue(printer.text(), "Bill 11: 2 x Coffee" in printer.text() && "Bill 12: 1 x Tea" in printer.text())
        // Each printed mark's o_id carries the job id, so the set must be exactly 11 and 12.
        assertEquals(setOf("11", "12"), backend.print.printed.map { it["o_id"] }.toSet())
        assertTrue(statuses().all { it.getString("code") == "PRINTJOB_SUCCESSFUL" && it.getString("accessCode") == "code-1" })
        // Also waits until the printing progress bar shows 100.
        waitFor { activity.findViewById<ProgressBar>(R.id.printingProgress)!!.progress == 100 }
    }
}

class PrintingV1UnreachablePrinterTest : PrintingPage() {
    @Test
    fun aJobForAPrinterThatCannotBeReachedEndsAsNotFound() {
        // The address differs from the one the printer listens on, so the job cannot reach the
        // printer.
        backend.print.hold("code-2", job("21", "127.0.0.2", "Bill 21"))
        Start.call(Start.bridgeOf(activity), "enablePrintingV1 code-2")

        waitFor { statuses().isNotEmpty() }
        assertEquals("PRINTJOB_ERROR_NOT_FOUND", statuses().single().getString("code"))
        // A job that was not found sends no printed mark to the backend.
        assertTrue(backend.print.printed.isEmpty())
    }
}

class DirectPrintTest : PrintingPage() {
    @Test
    fun aDirectPrintPayloadIsPrintedAndReported() {
        // Here the ip carries a TCP: prefix, unlike the V1 jobs' plain address.
        Start.call(Start.bridgeOf(activity), "printDirect ${job("31", "TCP:127.0.0.1", "Direct 31: 1 x Cake")}")

        waitFor { statuses().isNotEmpty() }
        assertEquals("PRINTJOB_SUCCESSFUL", statuses().single().getString("code"))
        assertTrue(printer.text(), "Direct 31: 1 x Cake" in printer.text())
    }
}

class PrintingV1RefusedCodeTest : PrintingPage() {
    @Test
    fun aCodeTheServerRefusesShowsItsMessageAndPrintsNothing() {
        Start.call(Start.bridgeOf(activity), "enablePrintingV1 code-unknown")

        // This is a lambda, so each wait reads every shown dialog again. A dialog without a
        // message view yields the text null.
        val messages = { ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(android.R.id.message)?.text.toString() } }
        waitFor { "Unknown print access code" in messages() }
        // A refused code leaves no status callback at all.
        assertTrue(statuses().isEmpty())
    }
}
