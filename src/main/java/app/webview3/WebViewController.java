package app.webview3;

import android.webkit.WebView;

import at.ready2order.webview.R2OWebView;

import webhost.WebViewHost;

public interface WebViewController {

    void attach(WebViewHost host);
    /**
     * The view is supplied apart from attach, so both must be set before the lifecycle calls
     * below.
     */
    void setWebView(R2OWebView webView);

    void onResume();
    void onPause();
    void onStop();

    String getUrl();

    /**
     * Receives the transport object a new window must be bound to.
     */
    interface WebViewTransportListener {

        void onTransport(WebView.WebViewTransport webViewTransport);

    }

    void reload();


}
