/*
 * Passes a WebView's page-load events to an optional BaseWebViewBridge: a page start shows
 * progress, a page finish hides it, and a load error forwards its description. Until
 * setWebViewBridge gives it a non-null bridge, each event is only logged.
 */
package com.fenvevo.base.common.webview

import app.printer.result.ByteUtils

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

import javax.inject.Inject

class BaseChromeClient @Inject constructor() : WebViewClient() {

    private var baseWebViewBridge: BaseWebViewBridge? = null

    override fun onPageFinished(
        view: WebView?,
        url: String,
    ) {
        ByteUtils.logDebug("onPageFinished()$url")
        // The base handling runs before the bridge hides progress.
        super.onPageFinished(view, url)

        baseWebViewBridge?.hideProgress()
    }

    override fun onPageStarted(
        view: WebView?,
        url: String,
        favicon: Bitmap?,
    ) {
        ByteUtils.logDebug("onPageStarted()$url")
        super.onPageStarted(view, url, favicon)

        baseWebViewBridge?.showProgress()
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String,
        failingUrl: String?,
    ) {
        ByteUtils.logError("Error while loading WebView: $description")
        baseWebViewBridge?.onReceiveError(description)
    }

    fun setWebViewBridge(webViewBridge: BaseWebViewBridge?) {
        baseWebViewBridge = webViewBridge
    }
}
