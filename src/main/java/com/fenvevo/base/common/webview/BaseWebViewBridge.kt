package com.fenvevo.base.common.webview

import org.json.JSONObject

/**
 * Receives what BaseChromeClient and BaseJSInterface report about the page.
 */
interface BaseWebViewBridge {
    fun showProgress()

    fun hideProgress()

    fun onReceiveError(message: String)

    /**
     * The page's message arrives already parsed as a JSONObject.
     */
    fun onWebMessageReceived(message: JSONObject)
}
