/*
 * Raised for an HTTP error response during a WebView load; its message gives the request URL and
 * the status code.
 */
package at.ready2order.base.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

class HttpErrorException(
    request: WebResourceRequest,
    errorResponse: WebResourceResponse
) :
    WebViewException("Encountered an HTTP error while loading ${request.url}: ${errorResponse.statusCode}")
