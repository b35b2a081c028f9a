package printer.sunmi

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.sunmi.peripheral.printer.StandInPrinterService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SunmiPrinterTest {

    /** Runs [block] off the main thread while the main looper delivers the service callbacks. */
    private fun <T> pumping(block: suspend () -> T): Result<T> {
        @Suppress("OPT_IN_USAGE")
        val job: Deferred<T> = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runCatching { runBlocking { job.await() } }
    }

    @Test
    fun printJobReachesTheBuiltInPrinter() {
        // The device models are hidden in the code; the empty one is the desktop (NEO) type.
        ShadowBuild.setModel("")
        val app = RuntimeEnvironment.getApplication()
        val printer = StandInPrinterService()
        val intent = Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), printer
        )

        val info = pumping {
            SunmiPrinter.runWithPrinter(app) { p ->
                p.beginDocument()
                p.printLine("Receipt 7: 1 x Tea")
                p.cutPaperWithFeed()
                p.endDocument()
                p.getInfo()
            }
        }.getOrThrow()

        assertEquals("STANDIN-SUNMI-1", info.serialNumber)
        assertTrue(printer.printed.contains("Receipt 7: 1 x Tea"))

        // A printer that is off fails the job.
        printer.state = 505
        val failure = pumping {
            SunmiPrinter.runWithPrinter(app) { p -> p.beginDocument(); p.printLine("lost"); p.endDocument() }
        }.exceptionOrNull()
        assertTrue(failure != null)
        assertTrue(!printer.printed.contains("lost"))
    }
}
