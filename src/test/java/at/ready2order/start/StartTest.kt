/*
 * Boots the app with the PageWebView shadow, posts three messages through the page bridge and
 * checks the script each one sends back: a known type gets an onAndroidMessage reply carrying its
 * messageId, an unknown type gets error code 1, and text that is not JSON gets code 2 through
 * onAndroidMessageError.
 */
package at.ready2order.start

import at.ready2order.utils.env.EnvConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The program's start: the app boots, shows the web app and answers the page's bridge messages. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
class StartTest {

    /**
     * The collected scripts live in a shared list that outlasts a single test, so it is emptied
     * first; otherwise single() below would also see earlier replies.
     */
    @Before
    fun clearScripts() = PageWebView.scripts.clear()

    @Test
    fun mainScreenLoadsTheActiveEnvironmentAndAnswersBridgeMessages() {
        val activity = Start.launch()
        assertEquals(EnvConfig.defaultEnv.webViewUrl, Start.webViewOf(activity).url)
        val bridge = Start.bridgeOf(activity)

        Start.call(bridge, """postMessage {"messageId":"7","messageType":"GetInterfaceVersion"}""")
        // single() also fails if the message produced more or fewer than one script.
        val reply = PageWebView.scripts.single()
        assertTrue(reply, reply.startsWith("javascript:onAndroidMessage("))
        assertTrue(reply, reply.contains(""""messageId":"7"""") && reply.contains(""""version":3"""))

        Start.call(bridge, """postMessage {"messageId":"8","messageType":"NoSuchType"}""")
        assertTrue(PageWebView.scripts.last(), PageWebView.scripts.last().contains(""""code":1"""))

        Start.call(bridge, "postMessage not json")
        assertTrue(PageWebView.scripts.last(), PageWebView.scripts.last().contains(""""code":2"""))
        assertTrue(PageWebView.scripts.last().startsWith("javascript:onAndroidMessageError("))
    }
}
