/*
 * Declares how an R2OWebView is driven: attach a FunctionCall, bind the view, forward resume,
 * pause and stop, read the URL, reload, and receive WebView transports through a listener.
 */
package app.webview3;

import android.webkit.WebView;

import at.ready2order.pos.features.main.webview.R2OWebView;

import app.pos.features.main.javascript.FunctionCall;

public interface WebViewController {

    void attach(FunctionCall functionCall);
    void setWebView(R2OWebView webView);

    void onResume();
    void onPause();
    void onStop();

    String getUrl();

    interface WebViewTransportListener {

        void onTransport(WebView.WebViewTransport webViewTransport);

    }

    void reload();


}
