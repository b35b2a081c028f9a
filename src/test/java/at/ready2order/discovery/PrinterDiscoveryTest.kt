package at.ready2order.discovery

import app.env.EnvConfigHolder
import app.printer.jpos.StandInBixolonShadowDevice
import at.ready2order.printing.LegacyPrinterDiscoveryService
import at.ready2order.start.PageWebView
import at.ready2order.start.Start
import at.ready2order.start.StartDevices
import at.ready2order.utils.env.EnvConfig
import backend.BackendStandIn
import devices.StarPrinterStandIn
import java.net.InetAddress
import java.security.Permission
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import timber.log.Timber

/** Printer discovery from the page: with no printer present the run ends with an empty result. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
class PrinterDiscoveryTest {
    private val backend = BackendStandIn(0)

    @After
    fun stop() {
        // The security manager and Timber's forest are process-wide and the backend holds ports,
        // so each is undone for the tests that follow.
        System.setSecurityManager(null)
        Timber.uprootAll()
        backend.stop()
    }

    @Test
    fun discoveryUnderV2WithNoPrinterPublishesAnEmptySet() {
        val activity = Start.launch()
        EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:${backend.httpPort}")
        val bridge = Start.bridgeOf(activity)
        // The 7 comes back as the publication's deviceId.
        Start.call(bridge, "enablePrintingV2 7 token-7")
        // Star's network search broadcasts from each LAN address: held back here, so no printer answers.
        System.setSecurityManager(LoopbackOnly)
        val logs = CopyOnWriteArrayList<String>()
        // The end of the search shows only in a log line, so a tree collects the messages.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        })
        Start.call(bridge, "discoverPrinters run-1")
        waitFor { "Discovery done" in logs } // the Star search (USB, TCP, Bluetooth) is over
        // The service is a private field of the bridge. The publication is awaited only after the
        // service is stopped.
        val service = bridge.javaClass.getDeclaredField("legacyPrinterDiscoveryService")
            .apply { isAccessible = true }.get(bridge) as LegacyPrinterDiscoveryService
        runBlocking { service.stop() }

        waitFor { backend.graphql.discoveries.isNotEmpty() }
        // Exactly one publication is expected for the run.
        val published = backend.graphql.discoveries.single()
        assertEquals("run-1", published.getString("runId"))
        assertEquals(7, published.getInt("deviceId"))
        assertEquals(0, published.getJSONArray("items").length())
    }

    /** Lets nothing leave the machine: a connect or send to an address that is not loopback is refused. */
    object LoopbackOnly : SecurityManager() {
        /**
         * Every other permission check passes, so only connects and multicast are limited.
         */
        override fun checkPermission(perm: Permission) = Unit
        override fun checkPermission(perm: Permission, context: Any?) = Unit
        override fun checkConnect(host: String, port: Int, context: Any?) = checkConnect(host, port)
        /**
         * Multicast is checked as a connect to its group address with port 0. Port 0 is not -1, so
         * the loopback rule applies.
         */
        override fun checkMulticast(address: InetAddress) = checkConnect(address.hostAddress, 0)
        override fun checkConnect(host: String, port: Int) {
            // Port -1 is the SecurityManager check for a host lookup, so lookups pass and only
            // connects and sends are refused.
            if (port == -1 || InetAddress.getByName(host).isLoopbackAddress) return
            throw SecurityException("not on loopback: $host:$port")
        }
    }
}

/**
 * Printer discovery from the page finds each printer of the start command's devices: the Star printer on the loopback
 * LAN ([StarLanSearch]), the Epson device, the paired Bixolon and, under V2 only, the Sunmi built-in printer. The page
 * gets them under V1, and the backend under V2, the Star printer with the model and serial read from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class, StarLanSearch::class, StarLanAddresses::class, StandInBixolonShadowDevice::class])
class EveryPrinterDiscoveryTest {
    private val backend = BackendStandIn(0)
    private val printer = StarPrinterStandIn()

    /**
     * PageWebView.scripts and StartDevices.epson outlive the test, so they are cleared and closed
     * here.
     */
    @After
    fun stop() {
        backend.stop()
        printer.close()
        StartDevices.epson.close()
        PageWebView.scripts.clear()
    }

    @Test
    fun discoveryFindsEveryPrinterUnderV1AndV2() {
        // The devices are started before the activity launches.
        StartDevices.start(RuntimeEnvironment.getApplication())
        val activity = Start.launch()
        EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:${backend.httpPort}")
        val bridge = Start.bridgeOf(activity)
        // Under V1 the result reaches the page as an onPrintersDiscovered script.
        Start.call(bridge, "enablePrintingV1 code-1")
        Start.call(bridge, "discoverPrinters run-1")
        val epson = "TCP:127.0.0.1:${StartDevices.epson.port}"
        waitFor { PageWebView.scripts.any { s -> "onPrintersDiscovered(" in s && listOf("\"Star\"", "\"Bixolon\"", epson).all { it in s } } }

        Start.call(bridge, "enablePrintingV2 7 token-7")
        Start.call(bridge, "discoverPrinters run-2")
        // Targets are matched as prefixes; only the Star target is checked exactly afterwards.
        val printers = listOf("STAR" to "TCP:127.0.0.1", "EPSON" to epson, "BIXOLON" to "BT:00:11:22:33:44:55", "SUNMI" to "AIO-SN:")
        // Only run-2 publications count, and of those the latest.
        fun items() = backend.graphql.discoveries.lastOrNull { it.getString("runId") == "run-2" }?.getJSONArray("items")
            ?.let { items -> (0 until items.length()).map(items::getJSONObject) }.orEmpty()
        waitFor { printers.all { (vendor, target) -> items().any { it.getString("vendor") == vendor && it.getString("connectionTarget").startsWith(target) } } }
        val item = items().first { it.getString("vendor") == "STAR" }
        // Exact match: the Star target carries no port.
        assertEquals("TCP:127.0.0.1", item.getString("connectionTarget"))
        assertEquals("TSP143IIILAN", item.getString("name")) // the model the printer reports
        assertEquals(StarPrinterStandIn.SERIAL, item.getString("serialNumber"))
    }
}

/**
 * Every wait in this file allows up to 20 s.
 */
private fun waitFor(condition: () -> Boolean) = Start.waitFor(20_000, condition)
