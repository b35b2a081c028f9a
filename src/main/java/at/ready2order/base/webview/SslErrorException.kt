/*
 * WebView SSL failure whose message embeds the SslError's string form.
 */
package at.ready2order.base.webview

import android.net.http.SslError

class SslErrorException(
    error: SslError
) :
    WebViewException("Encountered an SSL error: $error.")
