/*
 * Takes strings sent by page scripts through send and parses each as a JSON object for the bridge.
 * Text that does not parse becomes a fixed error message, and nothing reaches any bridge until
 * setWebViewBridge is called.
 */
package com.fenvevo.base.common.webview

import app.printer.result.ByteUtils

import android.webkit.JavascriptInterface

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

class BaseJSInterface @Inject constructor() {

    var baseWebViewBridge: BaseWebViewBridge? = null

    @JavascriptInterface
    fun send(jsonString: String) {
        ByteUtils.logDebug("Received message $jsonString")
        try {
            val jsonObject = JSONObject(jsonString)
            baseWebViewBridge?.onWebMessageReceived(jsonObject)
        } catch (e: JSONException) {
            ByteUtils.logError("Error while parsing dashboard response")
            baseWebViewBridge?.onReceiveError("Error performing action")
        }
    }

    fun setWebViewBridge(webViewBridge: BaseWebViewBridge?) {
        baseWebViewBridge = webViewBridge
    }
}
