package display

import android.webkit.WebView

/**
 * A customer display driven for the main page: a second screen that takes over a web view window
 * the page opens, and is stopped when the page leaves it.
 */
interface DisplayManager {
    /**
     * Takes the transport of the window the page opens; stopDisplay ends that takeover.
     */
    fun attachWebView(transport: WebView.WebViewTransport)

    fun stopDisplay()
}
