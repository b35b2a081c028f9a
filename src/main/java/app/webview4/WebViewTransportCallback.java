/*
 * Receives a WebView.WebViewTransport on each call.
 */
package app.webview4;

import android.webkit.WebView;

public interface WebViewTransportCallback {
    void onWebViewTransport(WebView.WebViewTransport transport);
}
