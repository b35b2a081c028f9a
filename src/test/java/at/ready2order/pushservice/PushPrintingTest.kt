/*
 * Checks printing started by push messages. Enabling a printing version through the bridge makes
 * the app subscribe to a backend channel, and a message published there makes it fetch and print
 * jobs. enable must launch, switch the environment, call the bridge and then run services, because
 * the push service only exists once Start.runServices creates the services the app asked to start.
 * Each subclass holds one test because the print event bus and the push service's app config
 * outlive a test's app.
 */
package at.ready2order.pushservice

import app.env.EnvConfigHolder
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

/**
 * Printing by push: enabling a printing experience from the page subscribes its channel; a push there prints.
 * One test a class: the print event bus (and the push service's app config) outlive the app of a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
abstract class PushPrinting {
    /**
     * Port 0 lets the backend take any free port. The port only reaches the app through httpPort.
     */
    protected val backend = BackendStandIn(0)
    protected val printer = StarPrinterStandIn()

    @After
    fun stop() {
        backend.stop()
        printer.close()
    }

    /** Calls the bridge as the page does, then runs the services the app started (the push service). */
    protected fun enable(line: String) {
        val activity = Start.launch()
        // The environment is set before the bridge call, so the subscription and fetches use the
        // backend's URL.
        EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:${backend.httpPort}")
        Start.call(Start.bridgeOf(activity), line)
        Start.runServices(activity)
    }

    /**
     * Fails with timed out after 20 seconds.
     */
    protected fun waitFor(condition: () -> Boolean) = Start.waitFor(20_000, condition)
}

class PushPrintingV2Test : PushPrinting() {
    @Test
    fun aPushOnTheDeviceChannelPullsPrintsAndReportsTheJobs() {
        // The bridge gets 7 and token-7 as separate words, and the device channel becomes
        // /device/7.
        enable("enablePrintingV2 7 token-7")
        waitFor { "/device/7" in backend.subscriptions }
        // Waiting for the pull made on subscribing keeps it apart from the pull the push triggers
        // later.
        waitFor { backend.graphql.pulls.any { it.getString("reason") == "REASON_PUSH_CHANNEL_SUBSCRIBED" } }

        // queueTextJob returns the queued job's id, which is compared with the result the app
        // reports.
        val job = backend.graphql.queueTextJob(7, "TCP:127.0.0.1", "Bon 1")
        // The message is empty, so any message on the channel is enough to make the app pull.
        backend.publish("/device/7", JSONObject())
        waitFor { backend.graphql.results.isNotEmpty() }
        assertEquals("REASON_PUSH_MESSAGE_RECEIVED", backend.graphql.pulls.last().getString("reason"))
        assertTrue(printer.text(), "Bon 1" in printer.text())
        val result = backend.graphql.results.single()
        assertEquals(job, result.getInt("id"))
        assertEquals("SUCCESS", result.getString("result"))
    }
}

class PushPrintingV1Test : PushPrinting() {
    @Test
    fun aPushOnTheListenChannelPrintsTheV1Jobs() {
        // Job 11 is held before enabling, so the first fetch prints it. Waiting for both the
        // subscription and that print means the next publish starts a fresh fetch.
        backend.print.hold("code-1", job("11", "Bill 11"))
        enable("enablePrintingV1 code-1")
        waitFor { "/listen4PrintJob/code-1" in backend.subscriptions && backend.print.printed.isNotEmpty() }

        backend.print.hold("code-1", job("12", "Bill 12"))
        backend.publish("/listen4PrintJob/code-1", JSONObject())
        waitFor { backend.print.printed.size == 2 }
        // Exactly two fetches are expected: one from enabling and one from the single push.
        assertEquals(2, backend.print.fetches.size)
        assertEquals("12", backend.print.printed.last()["o_id"])
        assertTrue(printer.text(), "Bill 12" in printer.text())
    }

    /**
     * Every job goes to the fixed loopback printer address, so only id and content vary.
     */
    private fun job(id: String, content: String) = JSONObject().put("id", id).put("vendor", "Star")
        .put("ip", "127.0.0.1").put("type", "bill").put("content", content).put("supportsCutting", 1)
}
