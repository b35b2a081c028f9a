package app.printing

import app.webview.PayloadCallback
import at.ready2order.pos.features.main.webview.MainWebViewImpl

// passes the callback payload to the shared web view, if there is one
class WebViewCallbackRunnable(private val callbackPayload: String, private val variant: Int) : Runnable {
	/**
	 * Does nothing when there is no shared web view. Every variant passes the payload with the
	 * same value, 6.
	 */
	override fun run() {
		when(variant) {
			0 -> MainWebViewImpl.sharedWebView?.evaluateScript(PayloadCallback(callbackPayload, 6))
			else -> MainWebViewImpl.sharedWebView?.evaluateScript(PayloadCallback(callbackPayload, 6))
		}
	}
}
