/*
 * Gives WebView JavaScript one call that opens an invoice PDF through InvoicePdfOpener. The
 * WebView's cookies for the configured environment URL are passed along only when the invoice URL
 * has the same scheme and host as that URL; otherwise an empty cookie string is passed.
 */
package at.ready2order.pos.features.browser

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import bridge.SlimJavaScriptInterface
import app.env.EnvConfigHolder
import javax.inject.Inject
import printer.InvoicePdfOpener

class SlimJavaScriptInterfaceImpl @Inject constructor(private val activity: AppCompatActivity) : SlimJavaScriptInterface {

    @JavascriptInterface
    override fun openInvoicePdf(invoiceUrl: String) {

        val envUrl = EnvConfigHolder.currentEnv.webViewUrl

        val cookies: String? =
            if (hasSameOrigin(invoiceUrl, envUrl)) CookieManager.getInstance().getCookie(envUrl) else null

        InvoicePdfOpener.openPdf(activity, invoiceUrl, cookies ?: "")
    }

    private fun hasSameOrigin(first: String, second: String): Boolean {
        val a = Uri.parse(first)
        val b = Uri.parse(second)
        val host = a.host ?: return false
        return a.scheme != null &&
            a.scheme.equals(b.scheme, ignoreCase = true) &&
            host.equals(b.host, ignoreCase = true)
    }
}
