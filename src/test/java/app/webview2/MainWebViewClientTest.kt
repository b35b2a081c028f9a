/*
 * Drives the main web view's WebViewClient through an untrusted-certificate error: the load is
 * cancelled, an AlertDialog shows, and its positive button reloads the web view exactly once.
 */
package app.webview2

import android.app.Dialog
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.webkit.SslErrorHandler
import at.ready2order.start.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main web view's client on a refused certificate (a failed load: NoInternetActivityTest). */
@RunWith(RobolectricTestRunner::class)
class MainWebViewClientTest {

    @Test
    fun sslErrorShowsTheDialogAndReloadReloads() {
        val webView = Start.webViewOf(Start.launch())
        var cancelled = false
        @Suppress("DEPRECATION")
        val certificate = SslCertificate("ur.localhost", "test", "20260101000000Z", "20270101000000Z")
        // Only cancel() is overridden, so the flag shows whether the client refused the page.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, SslError(SslError.SSL_UNTRUSTED, certificate, webView.url))

        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(cancelled)
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        // Lets the main looper run what the click posted before the reload count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }
}
