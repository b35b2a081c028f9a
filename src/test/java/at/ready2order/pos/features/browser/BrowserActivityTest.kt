/*
 * Opens BrowserActivity on a page of the current environment and checks that the web view loads
 * it. It then calls openInvoicePdf on the page's android bridge. A PDF under the environment URL
 * starts an ACTION_VIEW intent for application/pdf and is fetched with the session cookie, while a
 * PDF on another host arrives at the backend with an empty cookie.
 */
package at.ready2order.pos.features.browser

import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import app.env.EnvConfigHolder
import at.ready2order.ready2orderpos.R
import at.ready2order.start.Start
import at.ready2order.start.StartStage
import bridge.SlimJavaScriptInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    @Test
    fun showsThePageAndOpensInvoicePdfsWithTheCookieOnlyForTheSameOrigin() {
        val context = RuntimeEnvironment.getApplication()
        StartStage.start(context)
        val envUrl = EnvConfigHolder.currentEnv.webViewUrl
        // The cookie is set for the environment URL, so only requests to that origin should carry
        // it.
        CookieManager.getInstance().setCookie(envUrl, "session=abc")
        val activity = Start.launch(Intent(context, BrowserActivity::class.java).putExtra(BrowserActivity.KEY_URL, "$envUrl/page"))
        val webView = activity.findViewById<WebView>(R.id.browser_webview)!!
        assertEquals("$envUrl/page", shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface("android") as SlimJavaScriptInterface
        // Calls the bridge, then polls up to 5 s for the next started activity, since the intent
        // can come after the call returns; !! fails the test if none came.
        val pdfIntent = { url: String ->
            bridge.openInvoicePdf(url)
            var started: Intent? = null
            Start.waitFor(5_000) { started = shadowOf(activity).nextStartedActivity; started != null }
            started!!
        }
        // Request path to the cookie the backend received for it.
        val cookies = StartStage.backend.invoices.cookies

        val sameOrigin = pdfIntent("$envUrl/invoices/a.pdf")
        assertEquals(Intent.ACTION_VIEW, sameOrigin.action)
        assertEquals("application/pdf", sameOrigin.type)
        assertEquals("session=abc", cookies["/invoices/a.pdf"])

        // Another host name on the backend's own port, hence a different origin from envUrl.
        pdfIntent("http://my.localhost:${StartStage.backend.httpPort}/invoices/b.pdf")
        assertEquals("", cookies["/invoices/b.pdf"])
    }
}
