package app.ui.listeners

import android.webkit.DownloadListener
import logging.AppLog
import app.webview3.JsCallback
import at.ready2order.pos.features.browser.BrowserActivity
import at.ready2order.pos.features.main.webview.R2OWebView
import org.json.JSONObject

class BrowserDownloadListener(
    val activity: BrowserActivity,
    val webView: R2OWebView
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        val flags = BrowserActivity.DEFAULT_FLAGS

        // Guard: Don't attempt to download files once the activity has been destroyed or is in a
        // finishing state.
        if (activity.isDestroyed || activity.isFinishing)
            return

        // Case-insensitive match; a null mimetype is not equal here and takes the unsupported
        // path.
        if (mimetype.equals("application/pdf", true)) {
            //Open pdf with JavaScript interface for webview right now
            val javascript = "android.openInvoicePdf(${JSONObject.quote(url)});"
            // JSONObject.quote escapes the URL into a JavaScript string literal, so quotes inside
            // it cannot break the script.
            webView.evaluateJavascript("javascript:$javascript", JsCallback(javascript))
        } else {
            val logger = AppLog.logger
            logger.tag("BrowserActivity")
            logger.warn(message = "BrowserActivity WebView is trying to download unsupported file of type $mimetype.")

            // The dialog is posted with runOnUiThread so it runs on the main thread whatever
            // thread this callback arrives on.
            activity.runOnUiThread(
                /* action = */ WebViewRunnable(
                    webView = webView,
                    kind = 0,
                )
            )
        }
    }
}
