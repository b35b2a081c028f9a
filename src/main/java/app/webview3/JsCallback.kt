/*
 * Logs each value passed to this callback under the JSCallback tag, prefixed by the caller's name.
 * An exception raised while logging is caught and logged instead of thrown.
 */
package app.webview3

import android.webkit.ValueCallback
import logging.AppLog

class JsCallback(private val caller: kotlin.String) : ValueCallback<kotlin.String> {
    override fun onReceiveValue(value: kotlin.String?) {
        try {
            val message = "$caller returns: $value"
            AppLog.tag("JSCallback")
            AppLog.d(message)
        } catch (x: Exception) {
            AppLog.tag("JSCallback")
            AppLog.exception(x)
        }
    }
}
