/*
 * Handles navigation events for the main WebView. It logs page loads and URL requests, opens the
 * no-internet screen when the main frame cannot connect, and shows one SSL error dialog at a time.
 * The dialog offers a reload. Only when a developer-code preference is set does it also offer an
 * environment reset through EnvResetClickListener, which reads prefsRepo from this client.
 */
package app.webview2

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.deviceinfo.ConnectivityChecker
import app.inject.core.AppStore
import logging.AppLog
import app.webview.ErrorLoggingWebViewClient
import app.webview3.WebViewController
import at.ready2order.pos.features.nointernet.NoInternetActivity
import at.ready2order.ready2orderpos.R

class MainWebViewClient(
    webView: WebViewController,
    val prefsRepo: AppStore
    ) : ErrorLoggingWebViewClient() {
    val mainWebView: WebViewController = webView
    /**
     * Stays null until the first SSL error and is then checked with isShowing, so this client
     * shows at most one dialog at a time.
     */
    var alertDialog: AlertDialog? = null


    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        AppLog.logger.setTag("MainWebViewClient")
        AppLog.logger.info("Finished loading $url")
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Subresource failures skip this branch, so a broken image or script does not replace the
        // page with an error screen.
        if (request.isForMainFrame) {
            AppLog.logger.setTag("MainWebViewClient")
            AppLog.logger.warn("Page load error: %s (%d)", error.description, error.errorCode)
            // Connection-related failures open the matching error screen.
            when (error.errorCode) {
                ERROR_CONNECT,
                ERROR_TIMEOUT,
                ERROR_HOST_LOOKUP -> {
                    // Tells a failing server apart from a missing network: with a network present
                    // the CONNECTION_ERROR screen opens, otherwise NO_NETWORK. Any other error
                    // code is only logged.
                    if (ConnectivityChecker.isConnected(view.context)) {
                        AppLog.logger.setTag("MainWebViewClient")
                        AppLog.logger.info("Opening connection error screen.")
                        NoInternetActivity.launcher.launch(
                            view.context, NoInternetActivity.ErrorType.CONNECTION_ERROR
                        )
                    } else {
                        AppLog.logger.setTag("MainWebViewClient")
                        AppLog.logger.info("Opening no internet error screen.")
                        NoInternetActivity.launcher.launch(
                            view.context, NoInternetActivity.ErrorType.NO_NETWORK
                        )
                    }
                }
            }
        }
        // The base class still runs for every error, including subresource errors.
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        super.onReceivedSslError(view, handler, error)
        AppLog.logger.setTag("MainWebViewClient")
        AppLog.logger.warn("SSL error for URL %s (%d)", error.url, error.primaryError)
        val currentDialog = this.alertDialog

        // A dismissed dialog still held in alertDialog is replaced, while a dialog that is already
        // showing suppresses a second one.
        if (currentDialog == null || !currentDialog.isShowing) {
            AppLog.logger.setTag("MainWebViewClient")
            AppLog.logger.debug("Showing ssl error dialog.")
            val context = view.context
            val builder: AlertDialog.Builder = AlertDialog.Builder(view.context)
            builder.setCancelable(false)
            builder.setTitle(R.string.webview_ssl_error_dialog_title)
            builder.setMessage(
                context.getString(
                    R.string.webview_ssl_error_dialog_body,
                    error.primaryError
                )
            )
            // Reload closes the dialog and loads the page again (app.wiring.ReloadClickListener kind 1).
            builder.setPositiveButton(R.string.webview_ssl_error_dialog_reload) { _, _ ->
                alertDialog?.dismiss()
                mainWebView.reload()
            }
            val devCodeKey = context.getString(R.string.preferences_key_dev_code)
            // A stored value that is not a String becomes null through as?. It then counts as
            // blank, and the reset button is left out.
            if (!(prefsRepo.get("", devCodeKey) as? String).isNullOrBlank()) {
                builder.setNeutralButton(
                    R.string.webview_ssl_error_dialog_reset_environment,
                    EnvResetClickListener(this, devCodeKey, context)
                )
            }
            // show() returns the dialog, and the Reload handler later dismisses it through this
            // field.
            this.alertDialog = builder.show()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        AppLog.logger.setTag("MainWebViewClient")
        AppLog.logger.log("Loading url: $url")
        // Returning false lets the WebView load every URL itself, so this override only logs.
        return false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView, request: WebResourceRequest
    ): Boolean {
        // Calls the String overload only for its logging. Its result is ignored and false is
        // returned.
        shouldOverrideUrlLoading(view, request.url.toString())
        return false
    }

    companion object {
        val DEFAULT_FLAG = 0
    }
}
