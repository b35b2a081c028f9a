/*
 * Owns the app's main WebView. setWebView configures the view: a JavaScript bridge, DOM storage, a
 * built user agent, popup windows and both clients. It then loads the current environment's URL.
 * reload and attach queue their work on the view itself, and the pause and resume calls are passed
 * straight to it. Until setWebView has run, reload and attach only log a warning and return, and
 * getUrl returns an empty string. The configured view is also stored in a companion field, so code
 * without this instance can reach it.
 */
package at.ready2order.pos.features.main.webview

import android.annotation.SuppressLint
import android.view.View
import android.webkit.CookieManager
import at.ready2order.pos.features.main.webview.R2OWebView
import javax.inject.Inject
import app.env.EnvConfigHolder
import app.pos.features.main.javascript.FunctionCall
import at.ready2order.pos.features.main.JavaScriptInterfaceImpl
import logging.AppLog
import app.inject.core.AppStore
import app.webview.WebViewVersion
import app.webview2.MainWebChromeClient
import app.webview2.MainWebViewClient
import app.webview3.WebViewController

/**
 * Repräsentiert die WebView
 */
class MainWebViewImpl @Inject constructor(
    private val jsInterface: JavaScriptInterfaceImpl,
    private val prefsRepo: AppStore,
    private val callbacks: WebViewController.WebViewTransportListener,
) : WebViewController {
    companion object {
        /**
         * Holds the last view given to setWebView; this class never clears it.
         */
        @SuppressLint("StaticFieldLeak")
        var sharedWebView: R2OWebView? = null
    }

    private var webView: R2OWebView? = null

    override fun reload() {
        // The local copy lets the null check smart-cast and makes the posted lambda use the same
        // instance that was checked.
        val webView = webView
        if (webView == null) {
            AppLog.tag("MainWebViewImpl")
            AppLog.w("Failed to reload because WebView is null.")
            return
        }
        // post runs the reload later on the view's UI thread, so the caller's thread does not
        // matter.
        webView.post { webView.reload() }
    }

    override fun attach(functionCall: FunctionCall) {
        val webView = webView
        if (webView == null) {
            AppLog.tag("MainWebViewImpl")
            AppLog.w("Failed to load JavaScript function because WebView is null.")
            return
        }

        // The function call is loaded into the captured view when the posted task runs, not at
        // once.
        webView.post { functionCall.load(webView) }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun setWebView(webView: R2OWebView) {
        this.webView = webView
        sharedWebView = webView
        // Page scripts reach jsInterface through the global name "android".
        webView.addJavascriptInterface(jsInterface, "android")
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true // ensure localStorage is enabled
            userAgentString = WebViewVersion.buildUserAgent(context = webView.context)
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
        }
        webView.requestFocus(View.FOCUS_DOWN)
        // The web client gets this controller and the store; the chrome client below gets the
        // transport listener from the constructor.
        webView.webViewClient = MainWebViewClient(webView = this@MainWebViewImpl, prefsRepo)
        webView.webChromeClient = MainWebChromeClient(webView = this, webViewTransport = callbacks)

        // The URL is read from the current environment only once, when the view is set.
        val url = EnvConfigHolder.currentEnv.webViewUrl
        webView.loadUrl(url)
        AppLog.tag("MainWebViewImpl")
        AppLog.i("Initialized MainWebViewImpl with UserAgent: ${webView.settings.userAgentString}")
    }

    override fun onStop() {
        // Flushing on stop writes cookies held in memory to storage, so a page session can outlast
        // the process.
        val cookieManager = CookieManager.getInstance()

        // Flush cookies to disk
        cookieManager.flush()

        AppLog.tag("MainWebViewImpl")
        AppLog.d("Cookies flushed to disk")
    }

    override fun getUrl(): String = webView?.url.orEmpty()

    override fun onPause() {
        webView?.onPause()
    }

    override fun onResume() {
        webView?.onResume()
    }
}
