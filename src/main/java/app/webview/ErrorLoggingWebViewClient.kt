/*
 * Logs WebView loading failures under a single tag, each with a typed exception carrying its
 * details. General load errors are logged and then passed to the base handler. HTTP error
 * responses are only logged, and the final modifier keeps subclasses from changing that. SSL
 * errors are logged and the request is cancelled.
 */
package app.webview

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import at.ready2order.base.webview.HttpErrorException
import at.ready2order.base.webview.LoadingErrorException
import at.ready2order.base.webview.SslErrorException
import logging.AppLog

open class ErrorLoggingWebViewClient : WebViewClient() {
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        AppLog.tag("ErrorLoggingWVClient")
        // The exception records the error code, the description as text and the request URL.
        AppLog.error("Encountered an error while loading ${request.url}: ${error.description} (code ${error.errorCode})", LoadingErrorException(error.errorCode, error.description.toString(), request.url.toString()))
        super.onReceivedError(view, request, error)
    }

    final override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        AppLog.tag("ErrorLoggingWVClient")
        AppLog.error("Encountered an HTTP error while loading ${request.url}: ${errorResponse.statusCode}", HttpErrorException(request, errorResponse))
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        AppLog.tag("ErrorLoggingWVClient")
        AppLog.error("Encountered an SSL error: $error.", SslErrorException(error))
        // Cancelling stops the load instead of continuing past the certificate error.
        handler.cancel()
    }
}
