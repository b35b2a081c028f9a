package at.ready2order.pos.features.javascript

import app.pos.features.main.javascript.FunctionCall
import app.webview3.WebViewController
import at.ready2order.jsmessaging.JSMessageError
import dagger.Lazy
import org.json.JSONObject

/**
 * Hands the replies of the JS message manager back into the page: a reply to the page's message
 * function, an error with its code and message to the page's error function.
 */
class JSMessageDelegate(private val webView: Lazy<WebViewController>) {

    fun send(message: String) {
        // webView is a Dagger Lazy, so the controller is first obtained on the first send or
        // error.
        webView.get().attach(FunctionCall(MESSAGE_FUNCTION, message))
    }

    fun onError(error: JSMessageError) {
        // A null error message goes out as an empty string, so the page always receives both
        // "code" and "message".
        val body = JSONObject().put("code", error.errorCode).put("message", error.message.orEmpty())
        webView.get().attach(FunctionCall(ERROR_FUNCTION, body.toString()))
    }

    companion object {
        const val MESSAGE_FUNCTION = "onAndroidMessage"
        const val ERROR_FUNCTION = "onAndroidMessageError"
    }
}
