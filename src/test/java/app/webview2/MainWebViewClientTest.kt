package app.webview2

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview3.WebViewController
import at.ready2order.pos.features.nointernet.NoInternetActivity
import at.ready2order.pos.features.nointernet.ScreensTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensTestApp::class)
class MainWebViewClientTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val reloads = mutableListOf<String>()
    private val controller = Proxy.newProxyInstance(
        WebViewController::class.java.classLoader, arrayOf(WebViewController::class.java)
    ) { _, method, _ -> reloads += method.name; null } as WebViewController

    @Test
    fun loadErrorOpensTheNoInternetScreen() {
        val client = MainWebViewClient(webView = controller, prefsRepo = ScreensTestApp.store())
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("http://ur.localhost:1/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }

        client.onReceivedError(webView, request, error)

        val next = shadowOf(activity.application).nextStartedActivity
        assertEquals(NoInternetActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun sslErrorShowsTheDialogAndReloadReloads() {
        val client = MainWebViewClient(webView = controller, prefsRepo = ScreensTestApp.store())
        var cancelled = false
        val handler = object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }
        @Suppress("DEPRECATION")
        val certificate = SslCertificate("ur.localhost", "test", "20260101000000Z", "20270101000000Z")

        client.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, certificate, "https://ur.localhost/"))

        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(cancelled)
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("reload" in reloads)
    }

    @Test
    fun newWindowIsHandedToTheTransportListener() {
        var received: WebView.WebViewTransport? = null
        val chrome = MainWebChromeClient(
            webView = controller,
            webViewTransport = WebViewController.WebViewTransportListener { received = it },
        )
        val transport = webView.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)

        assertTrue(chrome.onCreateWindow(webView, false, true, message))
        assertSame(transport, received)
    }
}
