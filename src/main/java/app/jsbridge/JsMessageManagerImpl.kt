/*
 * Routes JSON messages from the JavaScript side to the handler registered for their messageType,
 * then sends the handler's result back through the interface's jsMessageListener. A reply reuses
 * the incoming messageId and messageType, so the sender can match it to its request. A
 * JSMessageError becomes an error reply carrying a code and a message. Any other failure, and any
 * type with no handler, goes to onError and gets no reply.
 */
package app.jsbridge

import logging.AppLog
import app.payload.ErrorPayload
import at.ready2order.pos.features.main.JavaScriptInterfaceImpl
import at.ready2order.jsmessaging.HandlerError
import at.ready2order.jsmessaging.JSMessageError
import at.ready2order.jsmessaging.UnknownTypeError
import org.json.JSONObject

class JsMessageManagerImpl:JavaScriptCallback {

    /**
     * Keyed by messageType. Registering a second handler under the same key replaces the first,
     * and only types present when dispatch runs are handled.
     */
    val handlers = mutableMapOf<String, JsonRequestHandler>()

    override fun dispatch(message: String, impl: JavaScriptInterfaceImpl) {
        // getString throws if messageId or messageType is missing, and that happens outside
        // runCatching, so the exception reaches the caller. A missing or non-object messageBody
        // becomes null.
        val jsonObject = JSONObject(message)
        val jsMessage = JsonMenuItem(
            jsonObject.getString("messageId"),
            jsonObject.getString("messageType"),
            jsonObject.optJSONObject("messageBody")
        )
        val handler = handlers[jsMessage.type]
        val delegate = impl.jsMessageListener
        if (handler != null) {
            AppLog.tag("JSMessageManagerImp")
            AppLog.log(
                "Sending message $jsMessage to handler $handler."
            )
            // Only handle() is guarded; an exception thrown by delegate.send inside onSuccess is
            // not caught here.
            runCatching { handler.handle(jsMessage.body) }
                .onSuccess { body ->
                    JSONObject()
                        .put("messageId", jsMessage.id)
                        .put("messageType", jsMessage.type)
                        .put("messageBody", body)
                        .toString()
                        .let { delegate.send(it) }
                }
                .onFailure { failure ->
                    when(failure) {
                        is JSMessageError -> {
                            val errorMessage = failure.message ?: ""
                            JSONObject()
                                .put("messageId", jsMessage.id)
                                .put("messageType", jsMessage.type)
                                .put(
                                    "messageBody",
                                    ErrorPayload(failure.errorCode, errorMessage)
                                        .let { JSONObject().put("code", it.code).put("message", errorMessage) }
                                )
                                .toString()
                                .let { delegate.send(it) }
                        }
                        else -> delegate.onError(
                            HandlerError(failure)
                        )
                    }
                }
        } else {
            AppLog.tag("JSMessageManagerImp")
            AppLog.log(
                "No handler for type ${jsMessage.type} registered.")
            delegate.onError(UnknownTypeError(jsMessage.type))
        }
    }
}
