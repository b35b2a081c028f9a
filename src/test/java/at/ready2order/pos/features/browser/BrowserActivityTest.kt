package at.ready2order.pos.features.browser

import android.content.Intent
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import app.env.EnvConfigHolder
import at.ready2order.pos.features.nointernet.ScreensTestApp
import at.ready2order.ready2orderpos.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensTestApp::class)
class BrowserActivityTest {

    @Test
    fun showsThePageAndOpensInvoicePdfsWithTheCookieOnlyForTheSameOrigin() {
        val port = ScreensTestApp.freePort()
        ScreensTestApp.useBackendOn(port)
        val envUrl = EnvConfigHolder.currentEnv.webViewUrl
        CookieManager.getInstance().setCookie(envUrl, "session=abc")
        val cookies = mutableMapOf<String, String?>()
        val server = ScreensTestApp.backend(port) { path, cookie ->
            cookies[path] = cookie
            "application/pdf" to "%PDF-1.4 $path".toByteArray()
        }
        try {
            val intent = Intent().putExtra(BrowserActivity.KEY_URL, "$envUrl/page")
            val activity = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
            val webView = activity.findViewById<WebView>(R.id.browser_webview)!!
            assertEquals("$envUrl/page", shadowOf(webView).lastLoadedUrl)

            val pdfIntent = { url: String ->
                SlimJavaScriptInterfaceImpl(activity).openInvoicePdf(url)
                var started: Intent? = null
                var tries = 0
                while (started == null && tries++ < 100) {
                    Thread.sleep(50)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    started = shadowOf(activity).nextStartedActivity
                }
                started!!
            }

            val sameOrigin = pdfIntent("$envUrl/invoice.pdf")
            assertEquals(Intent.ACTION_VIEW, sameOrigin.action)
            assertEquals("application/pdf", sameOrigin.type)
            assertEquals("session=abc", cookies["/invoice.pdf"])

            pdfIntent("http://my.localhost:$port/other.pdf")
            assertNull(cookies["/other.pdf"])
        } finally {
            server.stop(0)
        }
    }
}
