/*
 * Common base for WebView load failures; each subclass formats the message.
 */
package at.ready2order.base.webview

abstract class WebViewException(message: String) : Exception(message)
