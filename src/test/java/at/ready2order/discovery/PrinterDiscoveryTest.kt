package at.ready2order.discovery

import app.env.EnvConfigHolder
import at.ready2order.printing.LegacyPrinterDiscoveryService
import at.ready2order.start.PageWebView
import at.ready2order.start.Start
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
import org.robolectric.annotation.Config
import timber.log.Timber

/** Printer discovery from the page: with no printer present the run ends with an empty result. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
class PrinterDiscoveryTest {
    private val backend = BackendStandIn(0)

    @After
    fun stop() {
        System.setSecurityManager(null)
        Timber.uprootAll()
        backend.stop()
    }

    @Test
    fun discoveryUnderV2WithNoPrinterPublishesAnEmptySet() {
        val activity = Start.launch()
        EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:${backend.httpPort}")
        val bridge = Start.bridgeOf(activity)
        Start.call(bridge, "enablePrintingV2 7 token-7")
        // Star's network search broadcasts from each LAN address: held back here, so no printer answers.
        System.setSecurityManager(LoopbackOnly)
        val logs = CopyOnWriteArrayList<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        })
        Start.call(bridge, "discoverPrinters run-1")
        waitFor { "Discovery done" in logs } // the Star search (USB, TCP, Bluetooth) is over
        val service = bridge.javaClass.getDeclaredField("legacyPrinterDiscoveryService")
            .apply { isAccessible = true }.get(bridge) as LegacyPrinterDiscoveryService
        runBlocking { service.stop() }

        waitFor { backend.graphql.discoveries.isNotEmpty() }
        val published = backend.graphql.discoveries.single()
        assertEquals("run-1", published.getString("runId"))
        assertEquals(7, published.getInt("deviceId"))
        assertEquals(0, published.getJSONArray("items").length())
    }

    /** Lets nothing leave the machine: a connect or send to an address that is not loopback is refused. */
    object LoopbackOnly : SecurityManager() {
        override fun checkPermission(perm: Permission) = Unit
        override fun checkPermission(perm: Permission, context: Any?) = Unit
        override fun checkConnect(host: String, port: Int, context: Any?) = checkConnect(host, port)
        override fun checkMulticast(address: InetAddress) = checkConnect(address.hostAddress, 0)
        override fun checkConnect(host: String, port: Int) {
            if (port == -1 || InetAddress.getByName(host).isLoopbackAddress) return
            throw SecurityException("not on loopback: $host:$port")
        }
    }
}

/**
 * Printer discovery from the page finds the Star printer stand-in on the loopback LAN ([StarLanSearch]): the
 * page gets it under V1, and the backend under V2 with the model and serial read from the printer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class, StarLanSearch::class, StarLanAddresses::class])
class StarPrinterDiscoveryTest {
    private val backend = BackendStandIn(0)
    private val printer = StarPrinterStandIn()

    @After
    fun stop() {
        backend.stop()
        printer.close()
        PageWebView.scripts.clear()
    }

    @Test
    fun discoveryFindsTheStarPrinterUnderV1AndV2() {
        val activity = Start.launch()
        EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:${backend.httpPort}")
        val bridge = Start.bridgeOf(activity)
        Start.call(bridge, "enablePrintingV1 code-1")
        Start.call(bridge, "discoverPrinters run-1")
        waitFor { PageWebView.scripts.any { "onPrintersDiscovered(" in it && "TCP:127.0.0.1" in it } }

        Start.call(bridge, "enablePrintingV2 7 token-7")
        Start.call(bridge, "discoverPrinters run-2")
        waitFor { backend.graphql.discoveries.any { it.getString("runId") == "run-2" } }
        val item = backend.graphql.discoveries.first { it.getString("runId") == "run-2" }.getJSONArray("items").getJSONObject(0)
        assertEquals("TCP:127.0.0.1", item.getString("connectionTarget"))
        assertEquals("TSP143IIILAN", item.getString("name")) // the model the printer reports
        assertEquals(StarPrinterStandIn.SERIAL, item.getString("serialNumber"))
    }
}

private fun waitFor(condition: () -> Boolean) = Start.waitFor(20_000, condition)
