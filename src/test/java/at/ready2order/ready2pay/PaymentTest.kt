/*
 * Drives card payments end to end under Robolectric: each test posts a StartTerminalTransaction
 * message to the page's bridge from a worker thread, while pay keeps the main looper running,
 * answers any activity started for result and moves the looper clock forward by each retry delay
 * the handler logs. The reply is read back from the last onAndroidMessage script the shadowed web
 * view recorded, and what the handler sent is read from the backend's payments reports. Each test
 * instance starts its own backend and points the environment at its HTTP port. stop then removes
 * the log tree, the backend and the recorded scripts so nothing carries over into the next test.
 */
package at.ready2order.ready2pay

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.env.EnvConfigHolder
import app.transaction.RefundDialogClickListener
import at.ready2order.pos.features.javascript.handler.TransactionHandler
import at.ready2order.ready2pay.errors.TerminalBusyException
import at.ready2order.ready2pay.models.TransactionResult
import at.ready2order.ready2pay.refund.SumupRefundActivity
import at.ready2order.start.PageWebView
import at.ready2order.start.Start
import at.ready2order.start.StartStage
import at.ready2order.utils.ApolloClientProvider
import at.ready2order.utils.env.EnvConfig
import at.tecs.androidnatali.NataliEcrPeer
import backend.BackendStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import payment.TransactionInfo
import timber.log.Timber
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

/**
 * Card payments from the page: StartTerminalTransaction through the terminal service to CardComplete (its app's
 * activity result played here), TECS (the NaTALI ECR peer stand-in) and the card-reader SDK stand-in, reported to
 * the backend stand-in's GraphQL API; refunds and the refund page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
class PaymentTest {
    /**
     * Declared first, so its httpPort exists by the time the init block builds the environment
     * from it.
     */
    private val backend = BackendStandIn(0)
    /**
     * Property initializers run in declaration order before the init block, so the activity is
     * launched before the environment is switched to this backend.
     */
    private val activity: Activity = Start.launch()
    private val bridge = Start.bridgeOf(activity)

    /** The retry delays the handler logs as it schedules them. */
    private val retries = CopyOnWriteArrayList<Long>()
    /**
     * Takes the digits between "in " and an "m" in each log message, so a message containing "in
     * 10000 ms" adds 10000; messages without that pattern add nothing.
     */
    private val retryLog = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            Regex("in (\\d+) ?m").find(message)?.let { retries += it.groupValues[1].toLong() }
        }
    }

    init {
        EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:${backend.httpPort}")
        // Planted per test instance and uprooted in stop, so the list holds only the delays logged
        // during this test.
        Timber.plant(retryLog)
    }

    @After
    fun stop() {
        Timber.uproot(retryLog)
        backend.stop()
        // pay reads the last recorded onAndroidMessage script, so scripts left here could be read
        // as a later test's reply.
        PageWebView.scripts.clear()
    }

    @Test
    fun cardCompleteApprovedIsReportedAsSuccessAndDeclinedAsFailure() {
        // The amount 12.50 must reach the report as 12.5 and appear in the raw response as 1250,
        // the amount times 100.
        val approved = pay(job("CardComplete", "cc-1", "12.50"), cardComplete(0, 0))
        assertEquals("success", approved.getString("type"))
        assertEquals("cc-1", approved.getString("transactionId"))
        val success = backend.payments.reports.single()
        assertEquals("terminalTransactionSuccess", success.getString("operation"))
        val data = success.getJSONObject("input").getJSONObject("terminalTransactionDataInput")
        assertEquals(12.5, data.getDouble("amount"), 0.0)
        assertEquals("VISA", data.getString("cardName"))
        assertTrue(data.getString("rawResponse"), "Amount=1250" in data.getString("rawResponse"))

        // A nonzero transaction code declines; the reply's errorCode must equal the report's
        // providerErrorCode, compared as strings.
        val declined = pay(job("CardComplete", "cc-2", "9.00"), cardComplete(1, 5))
        assertEquals("failure", declined.getString("type"))
        assertEquals("cc-2", declined.getString("transactionId"))
        val failure = backend.payments.reports.last()
        assertEquals("terminalTransactionFailure", failure.getString("operation"))
        assertEquals("cc-2", failure.getJSONObject("input").getString("terminalTransactionId"))
        assertEquals(declined.getInt("errorCode").toString(), failure.getJSONObject("input").getString("providerErrorCode"))
    }

    @Test
    fun tecsPeerApprovesAndDeclines() {
        // use closes the peer when the block ends, also when an assertion fails.
        NataliEcrPeer().start().use { peer ->
            val approved = pay(job("Tecs", "tecs-1", "20.00"))
            assertEquals(approved.toString(), "success", approved.getString("type"))
            val data = backend.payments.reports.single().getJSONObject("input").getJSONObject("terminalTransactionDataInput")
            assertEquals(20.0, data.getDouble("amount"), 0.0)
            assertTrue(data.toString(), data.getString("customerReceipt").isNotBlank())

            val declined = pay(job("Tecs", "tecs-2", "6000.00"))
            assertEquals("failure", declined.getString("type"))
            assertEquals("terminalTransactionFailure", backend.payments.reports.last().getString("operation"))
            // Counts requests whose characters 24 to 27 read "0001"; the approved and the declined
            // payment must each have produced one.
            assertEquals(2, peer.requests.count { it.substring(24, 28) == "0001" })
        }
    }

    @Test
    fun aSecondPaymentWhileOneRunsGetsTheBusyErrorAndTheRunningOneStillSucceeds() {
        var busy: JSONObject? = null
        // The callback runs only once the first payment has started the terminal app, so the
        // second payment is posted while the first still waits for its answer.
        pay(job("CardComplete", "cc-6", "4.00"), terminal = { request ->
            // while CardComplete runs, dark mode recreates the screen and its new page asks for a second payment
            val recreated = Start.controller!!.configurationChange(Configuration(activity.resources.configuration)
                .apply { uiMode = Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_YES }).visible().get()
            busy = pay(job("CardComplete", "cc-7", "5.00"), bridge = Start.bridgeOf(recreated))
            StartStage.cardCompleteAnswer(request, 0, 0)
        })
        // busy is set only inside the callback, so a null here means the first payment never
        // started the terminal app.
        assertEquals("cc-7", busy!!.getString("transactionId"))
        assertEquals(TerminalBusyException().errorCode, busy!!.getInt("errorCode"))
        // the first page is gone, so the first payment's success shows in its report
        val success = backend.payments.reports.single { it.getString("operation") == "terminalTransactionSuccess" }
        assertEquals("cc-6", success.getJSONObject("input").getString("terminalTransactionId"))
    }

    @Test
    fun aTecsPaymentInACurrencyOfTwoLettersFailsAndSendsTheTerminalNothing() {
        NataliEcrPeer().start().use { peer ->
            val failed = pay(job("Tecs", "tecs-4", "20.00").put("currencyIso", "EU"))
            assertEquals("failure", failed.getString("type"))
            assertTrue(failed.toString(), "currency" in failed.getString("errorMessage"))
            assertTrue(peer.requests.toString(), peer.requests.isEmpty())
        }
    }

    @Test
    fun aTecsReplySplitAcrossTwoWritesIsApproved() {
        // use closes the socket when the test ends; the accept blocked in the thread then throws,
        // and runCatching ends the loop.
        ServerSocket(9990, 10, InetAddress.getByName("127.0.0.1")).use { server ->
            // the peer's reply, its first half flushed 100 ms before the rest
            thread(isDaemon = true) { runCatching { while (true) server.accept().use { client ->
                val header = String(client.getInputStream().readNBytes(4))
                val reply = NataliEcrPeer.answer(header + String(client.getInputStream().readNBytes(header.trim().toInt() - 4))).toByteArray()
                // A 101-byte reply goes out as 50 bytes, a flush, a 100 ms pause and the remaining
                // 51.
                client.getOutputStream().run { write(reply, 0, reply.size / 2); flush(); Thread.sleep(100); write(reply, reply.size / 2, reply.size - reply.size / 2) }
            } } }
            val approved = pay(job("Tecs", "tecs-3", "20.00"))
            assertEquals(approved.toString(), "success", approved.getString("type"))
        }
    }

    @Test
    fun cardReaderSdkApprovesWithinItsLimit() {
        val approved = pay(job("SumUp", "su-1", "5.00"))
        assertEquals("success", approved.getString("type"))
        assertEquals("su-1", backend.payments.reports.single().getJSONObject("input").getString("terminalTransactionId"))
        val declined = pay(job("SumUp", "su-2", "9999.00"))
        assertEquals("failure", declined.getString("type"))
    }

    @Test
    fun aMessageWithoutBodyFailsAtOnce() {
        // putOpt leaves out a null body, so the message has no messageBody key at all.
        val reply = pay(null)
        assertEquals(-2001, reply.getInt("errorCode"))
        assertTrue(backend.payments.reports.isEmpty())
    }

    @Test
    fun aRefusedReportIsSentAgainAfterTenSeconds() {
        // Only the first report is refused: the handler logs one 10000 ms retry, and the retried
        // report is accepted, giving two success reports.
        backend.payments.refuse.set(1)
        val reply = pay(job("CardComplete", "cc-3", "3.00"), cardComplete(0, 0))
        assertEquals("success", reply.getString("type"))
        assertEquals(listOf(10_000L), retries)
        assertEquals(2, backend.payments.reports.count { it.getString("operation") == "terminalTransactionSuccess" })
    }

    @Test
    fun aSuccessTheBackendNeverTakesEndsAsFailureAfterThreeRetries() {
        // Every report is refused: the first attempt plus retries after 10000, 20000 and 40000 ms,
        // each delay doubling the last, make four reports before the reply carries an error code.
        backend.payments.refuse.set(99)
        val reply = pay(job("CardComplete", "cc-4", "3.00"), cardComplete(0, 0))
        assertEquals(-1001, reply.getInt("errorCode"))
        assertEquals(listOf(10_000L, 20_000L, 40_000L), retries)
        assertEquals(4, backend.payments.reports.size)
    }

    @Test
    fun aRefundRunsToTheRefundMutation() {
        // type "refund" leads to the refundTransaction operation instead of a success report.
        val reply = pay(job("CardComplete", "cc-5", "7.00", type = "refund"), cardComplete(0, 0))
        assertEquals("success", reply.getString("type"))
        val refund = backend.payments.reports.single()
        assertEquals("refundTransaction", refund.getString("operation"))
        assertEquals("REFUND", refund.getJSONObject("input").getString("type"))
        assertEquals(501, reply.getInt("billId"))
    }

    @Test
    fun theRefundPageShowsItsSuccessDialogAndDoneClosesIt() {
        val handler = TransactionHandler(activity as AppCompatActivity, ApolloClientProvider(activity))
        RefundDialogClickListener(handler, TransactionResult(TransactionInfo(), 0, null)).onClick(null, 0)
        // Clicking the dialog started the refund page; its intent is taken from the shadow to
        // build that page.
        val intent = shadowOf(activity).nextStartedActivity
        val page = Robolectric.buildActivity(SumupRefundActivity::class.java, intent).setup().get()
        // Looked up by the name the page registers its interface under on its web view.
        val refundBridge = shadowOf(page.webView).getJavascriptInterface("AndroidInterfaceBridge") as SumupRefundActivity.RefundBridge

        refundBridge.success()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Refund completed successfully!", shadowOf(dialog).message)
        assertFalse(page.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the click queued on the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }

    private fun job(provider: String, id: String, amount: String, type: String = "charge"): JSONObject {
        // 16 characters give a 16-byte AES key; the same string is sent as terminalPassword.
        val key = "0123456789abcdef"
        // The JSON is 45 characters; padEnd adds spaces up to 48, three whole 16-byte blocks,
        // which NoPadding requires.
        val plain = """{"username":"90000001","password":"pin12345"}""".padEnd(48)
        val cipher = Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES")) }
        // The 48 encrypted bytes become 64 Base64 characters, sent as terminalId.
        val credentials = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray()))
        return JSONObject().put("provider", provider).put("transactionId", id).put("amount", amount).put("type", type)
            .put("currencyIso", "EUR").put("referenceId", "ref-$id").put("terminalId", credentials)
            .put("terminalPassword", key).put("apiToken", "token-1")
    }

    /** The CardComplete app: answers the request it was started with (code 0 approves, else the terminal's code). */
    private fun cardComplete(transactionCode: Int, terminalCode: Int) = { request: Intent ->
        StartStage.cardCompleteAnswer(request, transactionCode, terminalCode)
    }

    /**
     * Posts the message as the page does: the web view calls the bridge on its own thread while the main looper runs
     * (and the terminal app answers what it is started with), to [bridge] (a recreated screen's); returns the reply's body.
     */
    private fun pay(body: JSONObject?, terminal: ((Intent) -> Intent)? = null, bridge: Any = this.bridge): JSONObject {
        val message = JSONObject().put("messageId", "m").put("messageType", "StartTerminalTransaction").putOpt("messageBody", body)
        // Called through reflection because bridge is typed Any; it runs on its own thread so this
        // thread can drive the main looper while the call blocks.
        val call = thread { bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message.toString()) }
        val end = System.currentTimeMillis() + 30_000
        // Index of the first logged retry delay not yet played on the looper clock.
        var waited = retries.size
        while (call.isAlive) {
            assertTrue("no reply", System.currentTimeMillis() < end)
            // Read before idling, so a retry logged during this pass is played on the next pass,
            // once its task has been posted.
            val scheduled = retries.size > waited
            shadowOf(Looper.getMainLooper()).idle()
            // Each activity started for result is answered at once with RESULT_OK and the
            // callback's intent; one started without a callback makes terminal!! throw.
            shadowOf(activity).nextStartedActivityForResult?.let {
                shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, terminal!!(it.intent))
            }
            // Waits at most 20 ms, so the loop keeps idling the looper while the call runs.
            call.join(20)
            // a retry the handler has logged (and by now posted) runs once the clock reaches it
            if (scheduled) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(retries[waited++]))
        }
        // Runs what the finished call left queued, such as the script carrying the reply.
        shadowOf(Looper.getMainLooper()).idle()
        val reply = PageWebView.scripts.last { "onAndroidMessage(" in it }
        // Keeps the text between the first "onAndroidMessage(" and the final ")", which is the
        // message JSON, and returns its messageBody.
        return JSONObject(reply.substringAfter("onAndroidMessage(").substringBeforeLast(")")).getJSONObject("messageBody")
    }
}
