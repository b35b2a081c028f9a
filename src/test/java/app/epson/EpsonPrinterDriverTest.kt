/*
 * Robolectric tests that run the printer auto-configuration and the customer-display class against
 * a StandInEposDevice on the loopback address. The first test checks the serial number and model
 * found by auto-configuration. It then runs two print jobs and checks that the device kept the
 * receipt line and the drawer pulse. The second test sends display text and waits for the
 * listener's response code.
 */
package app.epson

import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import at.ready2order.printer.epson.EpsonAutoConfiguration
import customerdisplay.epson.EpsonLcdImpl
import customerdisplay.epson.ResponseCode
import customerdisplay.epson.ResponseListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EpsonPrinterDriverTest {
    /**
     * A getter, so each use asks Robolectric for the current test application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun autoConfiguredEpsonPrinterPrintsTheReceipt() = StandInEposDevice().use { device ->
        val selector = PrinterSelector(Manufacturer2.Epson, Connection.IpConnection("127.0.0.1:${device.port}"), null, null)
        val result = runBlocking { EpsonAutoConfiguration(context).autoConfigure(selector) }
        assertNotNull(result)
        // The serial comes from the device's firmware answer, which uses the device's default
        // serial.
        assertEquals("X4ZD000123", result!!.selector.serialNumber)
        assertEquals(PrinterModel.TmM30II, result.discoveredPrinter.model)

        runBlocking {
            result.driver.execute(context, result.config) { printer ->
                printer.reset()
                printer.beginDocument()
                printer.printLine("Receipt 42: 2 x Coffee")
                printer.cutPaper()
                printer.endDocument()
            }
        }
        // received holds every line the device got except status and firmware requests, so joining
        // the lines finds the receipt text.
        assertTrue(device.received.joinToString().contains("Receipt 42: 2 x Coffee"))

        // A job that only opens the cash drawer sends the drawer pulse.
        runBlocking {
            result.driver.execute(context, result.config) { printer ->
                printer.reset()
                printer.beginDocument()
                printer.openCashDrawer()
                printer.endDocument()
            }
        }
        // last() checks only the most recent line, so the pulse must be the final line the second
        // job sends.
        assertTrue(device.received.last().contains("[PULSE]"))
    }

    @Test
    fun customerDisplayTextReachesTheLineDisplay() = StandInEposDevice().use { device ->
        val answers = ArrayBlockingQueue<ResponseCode>(1)
        // The listener puts each response code into a one-slot queue, so the test thread can wait
        // for an answer delivered on another thread.
        val display = EpsonLcdImpl(ResponseListener { _, code -> answers.put(code) }, "TCP:127.0.0.1:${device.port}", "DM-D30")
        display.showText("Total 7.50")
        // poll waits up to ten seconds and returns null on timeout, which then fails the equality
        // check.
        assertEquals(ResponseCode.RESPONSE_SUCCESSFUL, answers.poll(10, TimeUnit.SECONDS))
        assertTrue(device.received.joinToString().contains("Total 7.50"))
    }
}
