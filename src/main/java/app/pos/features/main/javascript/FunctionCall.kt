package app.pos.features.main.javascript

import at.ready2order.pos.features.main.webview.R2OWebView

/** A call of the page's JavaScript function [name] with [arguments], evaluated in the web view. */
open class FunctionCall(@JvmField val name: String, @JvmField vararg val arguments: Any?) {
    /**
     * Arguments may include nulls; ArgumentSerializer writes each as a literal.
     */
    fun load(webView: R2OWebView) = webView.callJavaScriptFunction(this)
}
