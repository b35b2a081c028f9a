/*
 * Robolectric tests that drive the printer auto-configuration and driver over Bluetooth against
 * StandInBixolon, a printer emulated inside the shadow Bluetooth socket. The shadow device class
 * gives each RFCOMM connection a new socket and attaches the emulator's reader thread. That thread
 * answers two fixed identification byte sequences and replies with answer to each newline-ended
 * line. Both tests share the object's static state, so the second test resets answer.
 */
package app.printer.jpos

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import at.ready2order.printer.bixolon.BixolonAutoConfiguration
import at.ready2order.printer.bixolon.helpers.BxlBluetoothHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket
import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.UUID
import kotlin.concurrent.thread

/**
 * A stand-in Bixolon printer behind Robolectric's Bluetooth socket shadows: it answers the model
 * and serial number requests and "OK" to every output line, and keeps the lines.
 */
object StandInBixolon {
    /**
     * Shared across tests and connections. Lines from one test stay in the list for the other, so
     * checks look only for their own text.
     */
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * Volatile, so a change made on the test thread is seen by the reader threads when they build
     * their next reply.
     */
    @Volatile
    var answer = "OK"

    /** Switched off, the printer takes no Bluetooth connections. */
    @Volatile
    var on = true

    /**
     * Starts one daemon thread per socket. It reads what the driver writes, byte by byte, and
     * feeds replies back as the socket's input.
     */
    fun attach(socket: ShadowBluetoothSocket) {
        val sink = socket.outputStreamSink
        val feeder = socket.inputStreamFeeder
        thread(isDaemon = true) {
            // pending collects bytes until they form a recognised request. It is cleared only
            // after a reply, so bytes with no match and no newline keep piling up.
            val pending = ByteArrayOutputStream()
            runCatching {
                while (true) {
                    val b = sink.read()
                    // A negative read means the sink has ended, which stops the thread;
                    // runCatching also ends it quietly on any exception.
                    if (b < 0) break
                    pending.write(b)
                    val bytes = pending.toByteArray()
                    // Each identification request must be the whole three-byte buffer, so any
                    // earlier unanswered byte in pending prevents the match. The replies carry a
                    // leading underscore and a trailing NUL, and the test then expects SPP-R200III
                    // and BXL0042 without them.
                    val reply = when {
                        bytes.contentEquals(byteArrayOf(0x1D, 0x49, 0x43)) -> "_SPP-R200III\u0000"
                        bytes.contentEquals(byteArrayOf(0x1D, 0x49, 0x44)) -> "_BXL0042\u0000"
                        // A newline ends an output line. Its text without the newline is kept and
                        // answered with the current answer, such as OK.
                        b == '\n'.code -> {
                            received.add(String(bytes, Charsets.UTF_8).trimEnd('\n'))
                            "$answer\n"
                        }
                        else -> null
                    } ?: continue
                    // Reached only when a reply was chosen; a null reply continues reading without
                    // clearing pending.
                    pending.reset()
                    feeder.write(reply.toByteArray(Charsets.UTF_8))
                    feeder.flush()
                }
            }
        }
    }
}

/**
 * Registered through the test class's Config, so Robolectric uses it for every BluetoothDevice in
 * these tests.
 */
@Implements(BluetoothDevice::class)
class StandInBixolonShadowDevice : ShadowBluetoothDevice() {
    // A fresh socket for each connection (the default shadow hands out one shared socket).
    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket =
        Shadow.newInstanceOf(BluetoothSocket::class.java).also {
            // A closed socket fails to connect.
            if (StandInBixolon.on) StandInBixolon.attach(shadowOf(it)) else it.close()
        }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInBixolonShadowDevice::class])
class BixolonPrinterDriverTest {

    @Test
    fun autoConfiguredBixolonPrinterPrintsTheReceipt() {
        val context = RuntimeEnvironment.getApplication()
        // Turns the shadow adapter on before auto-configuration opens its connection.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val selector = PrinterSelector(Manufacturer2.Bixolon, Connection.BluetoothConnection("00:11:22:33:44:55"), null, null)

        val result = runBlocking {
            BixolonAutoConfiguration(BxlBluetoothHelper(context), context).autoConfigure(selector)
        }
        assertNotNull(result)
        // The model and serial come from the two identification replies.
        assertEquals("SPP-R200III", result!!.selector.model)
        assertEquals("BXL0042", result.selector.serialNumber)

        runBlocking {
            result.driver.execute(context, result.config) { printer ->
                printer.beginDocument()
                printer.printLine("Receipt 9: 3 x Water")
                printer.cutPaper()
                printer.endDocument()
            }
        }
        // received keeps lines from any test, so only containment is checked.
        assertTrue(StandInBixolon.received.joinToString().contains("Receipt 9: 3 x Water"))

        // A printer that reports an open cover fails the job.
        StandInBixolon.answer = "COVER_OPEN"
        // With answer set to COVER_OPEN, the next line gets that reply, and the job's failure is
        // caught so its type can be checked.
        val failure = runCatching {
            runBlocking { result.driver.execute(context, result.config) { it.printLine("lost") } }
        }.exceptionOrNull()
        assertTrue(failure is at.ready2order.printer.bixolon.BixolonException.Status)
    }

    @Test
    fun jobWithTwoRequestsPrintsBoth() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The tests may run in either order, so answer is reset here in case the other test left
        // COVER_OPEN.
        StandInBixolon.answer = "OK"
        val selector = PrinterSelector(Manufacturer2.Bixolon, Connection.BluetoothConnection("00:11:22:33:44:55"), null, null)
        val result = runBlocking {
            BixolonAutoConfiguration(BxlBluetoothHelper(context), context).autoConfigure(selector)
        }!!

        // The first request's output-complete arrives before the second request is issued.
        runBlocking {
            result.driver.execute(context, result.config) { printer ->
                printer.printLine("Receipt 10: 1 x Tea")
                // The half-second pause lets the first line's reply arrive before the second line
                // is written, so the job makes two separate requests.
                delay(500)
                printer.printLine("Receipt 10: total 3.00")
            }
        }
        // Both lines must appear in received; their order is not checked.
        val lines = StandInBixolon.received.joinToString()
        assertTrue(lines.contains("Receipt 10: 1 x Tea") && lines.contains("Receipt 10: total 3.00"))
    }
}
