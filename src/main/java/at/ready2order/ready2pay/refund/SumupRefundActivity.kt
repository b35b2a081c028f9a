/*
 * Hosts a web page in a full-screen WebView with a small button overlaid in its top-left corner,
 * and lets the page report a finished refund through a JavaScript bridge. onCreate builds the
 * layout, registers the bridge and loads the page. Back presses walk the WebView history before
 * leaving, and success shows a blocking dialog on the main thread.
 */
package at.ready2order.ready2pay.refund

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import logging.AppLog
import app.wiring.ReloadClickListener

class SumupRefundActivity : Activity() {

    lateinit var webView: WebView

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * On API level 25 and below the override configuration is dropped and super is never called,
     * so the activity keeps its base configuration.
     */
    override fun applyOverrideConfiguration(overrideConfig: Configuration?) {
        if (Build.VERSION.SDK_INT <= 25) {
            AppLog.logger.tag("SumupRefundActivity").debug("Returning early from applyOverrideConfiguration for WebView bug workaround.")
            return
        }
        super.applyOverrideConfiguration(overrideConfig)
    }

    override fun onBackPressed() {
        // Back first steps through the page history, and only when none is left does the activity
        // handle it and close.
        if (this.webView.canGoBack()) {
            this.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = FrameLayout(this)

        this.webView = WebView(this)
        // Registered before loadUrl so the page's scripts can reach the bridge under the name
        // AndroidInterfaceBridge.
        webView.addJavascriptInterface(RefundBridge(this), "AndroidInterfaceBridge")
        val webSettings = this.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        this.webView.requestFocus(View.FOCUS_DOWN)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        this.webView.setWebViewClient(WebViewClient())
        // -1 is MATCH_PARENT, so the WebView fills the frame; the button is added afterwards with
        // -2 (WRAP_CONTENT), so it is drawn on top of it.
        layout.addView(this.webView, ViewGroup.LayoutParams(-1, -1))

        val backButton = Button(this)
        backButton.text = "Back to Tillmate"
        backButton.setOnClickListener { finish() }
        layout.addView(backButton, ViewGroup.LayoutParams(-2, -2))
        this.setContentView(layout)

        this.webView.loadUrl("https://me.fenvevo.com/sales")
    }

    /**
     * JavaScript calls to success arrive on a WebView background thread, so the dialog is shown
     * on the main thread.
     */
    class RefundBridge(val activity: Activity) {

        @JavascriptInterface
        fun success() = activity.runOnUiThread {
            // The dialog cannot be dismissed by back or outside taps, so Done is the only way to
            // close it.
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Success")
            builder.setMessage("Refund completed successfully!")
            builder.setPositiveButton("Done", ReloadClickListener(this, 2))
            builder.setCancelable(false)
            builder.create().show()
        }

    }
}
