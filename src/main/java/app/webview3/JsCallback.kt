package app.webview3

import android.webkit.ValueCallback

/**
 * Logs the value a JavaScript evaluation hands back, tagged with the caller name.
 */
class JsCallback(private val caller: kotlin.String) : ValueCallback<kotlin.String> {
    override fun onReceiveValue(value: kotlin.String?) {
        try {
            val message = "$caller returns: $value"
            val log = of.a_2.a
            log.n("JSCallback")
            log.b(message)
        } catch (x: Exception) {
            val log = of.a_2.a
            log.n("JSCallback")
            log.k(x)
        }
    }
}
