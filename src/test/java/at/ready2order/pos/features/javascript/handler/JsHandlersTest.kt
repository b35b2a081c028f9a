/*
 * Sends page messages through the android bridge of a freshly launched activity and reads the
 * app's answer from the last script the PageWebView shadow recorded. A good reply is
 * javascript:onAndroidMessage(...) around JSON whose messageBody replyBody extracts. A rejected
 * one goes through onAndroidMessageError with a code. The tests cover device and platform info, a
 * UUID that repeats across calls, and SetAppMode switching the mode controller between
 * PAYMENT_TERMINAL and CASH_REGISTER, with its wake lock following. Unreadable bodies leave the
 * mode unchanged.
 */
package at.ready2order.pos.features.javascript.handler

import android.os.Build
import app.device.AppVisibility
import app.device.ModeState
import app.device.TerminalType
import at.ready2order.ready2orderpos.Ready2OrderApplication
import at.ready2order.start.PageWebView
import at.ready2order.start.Start
import at.ready2order.start.WakeLocks
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The page's device, platform and app-mode messages, typed on the `android` bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class, WakeLocks::class])
class JsHandlersTest {

    /**
     * Typed Any because it is only ever passed to Start.call.
     */
    private lateinit var bridge: Any
    /**
     * A getter, so each read goes to the current application's controller.
     */
    private val modes get() = (RuntimeEnvironment.getApplication() as Ready2OrderApplication).modeController

    @Before
    fun start() {
        // Cleared before launch so earlier tests' scripts cannot be taken as replies here.
        PageWebView.scripts.clear()
        bridge = Start.bridgeOf(Start.launch())
    }

    /** Sends one message and returns the script the app answers with. */
    private fun send(type: String, body: String? = null): String {
        // With no body the messageBody key is left out; with {"mode":"X"} the text
        // ,"messageBody":{"mode":"X"} is appended after messageType.
        val messageBody = body?.let { ""","messageBody":$it""" } ?: ""
        Start.call(bridge, """postMessage {"messageId":"1","messageType":"$type"$messageBody}""")
        // The newest recorded script is taken as the answer to this message.
        return PageWebView.scripts.last()
    }

    private fun replyBody(script: String): JSONObject {
        assertTrue(script, script.startsWith("javascript:onAndroidMessage("))
        // Cuts between the first '(' and the last ')', so parentheses inside the JSON survive.
        return JSONObject(script.substringAfter('(').substringBeforeLast(')')).getJSONObject("messageBody")
    }

    @Test
    fun deviceInfoUuidAndPlatformInfoAnswerWithTheDevicesData() {
        val info = replyBody(send("GetDeviceInfo"))
        assertEquals(Build.MODEL, info.getString("model"))
        assertTrue(info.toString(), info.getInt("screenWidth") > 0)

        val uuid = replyBody(send("GetDeviceUuid")).getString("uuid")
        // Lowercase hex in the 8-4-4-4-12 form.
        assertTrue(uuid, uuid.matches(Regex("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}")))
        assertEquals("the UUID is kept", uuid, replyBody(send("GetDeviceUuid")).getString("uuid"))

        val platform = replyBody(send("GetAndroidPlatformInfo"))
        assertEquals(Build.VERSION.SDK_INT, platform.getInt("sdkInt"))
        assertEquals(Build.VERSION.RELEASE, platform.getString("release"))
    }

    @Test
    fun setAppModeChangesTheModeAndTheWakeLockFollows() {
        // getValue throws unless a wake lock tagged tm:ModeController was already made by launch.
        val lock = WakeLocks.made.getValue("tm:ModeController")

        assertEquals("PAYMENT_TERMINAL", replyBody(send("SetAppMode", """{"mode":"PAYMENT_TERMINAL"}""")).getString("mode"))
        assertEquals(ModeState(TerminalType.PAYMENT_TERMINAL, AppVisibility.FOREGROUND), modes.mode.value)
        assertTrue(modes.isPaymentTerminal.value)
        // The lock can change after the reply is sent, so its state is polled.
        assertTrue("wake lock held", waitFor { lock.isHeld })

        replyBody(send("SetAppMode", """{"mode":"CASH_REGISTER"}"""))
        assertEquals(TerminalType.CASH_REGISTER, modes.mode.value.app)
        assertTrue("wake lock released", waitFor { !lock.isHeld })
    }

    @Test
    fun aBodySetAppModeCannotReadGetsTheHandlerErrorAndKeepsTheMode() {
        // An unknown mode name and a missing body must both give error code 3.
        for (body in listOf("""{"mode":"TOASTER"}""", null)) {
            val script = send("SetAppMode", body)
            assertTrue(script, script.startsWith("javascript:onAndroidMessageError(") && script.contains(""""code":3"""))
        }
        // CASH_REGISTER is the mode the app launched in, so the failed calls changed nothing.
        assertEquals(TerminalType.CASH_REGISTER, modes.mode.value.app)
        assertFalse(modes.isPaymentTerminal.value)
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        // Up to 100 polls 20 ms apart, about 2 s, then one last check whose result is returned.
        repeat(100) { if (condition()) return true; Thread.sleep(20) }
        return condition()
    }
}
