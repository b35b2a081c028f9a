/*
 * WebView loading failure whose message carries URL, description and numeric code.
 */
package at.ready2order.base.webview

class LoadingErrorException(code: Int, description: String, url: String?) :
    WebViewException("Encountered an error while loading $url: $description (code $code)")
