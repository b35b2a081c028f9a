package scripting

import app.jsbridge.JavaScriptCallback
import app.jsbridge.JsMessageManagerImpl
import app.jsbridge.JsonRequestHandler

/** Builds the JS message manager of the main activity, with each handler under its type name. */
class JavascriptModule {
    /**
     * Handlers sharing a typeName replace each other; the last in the list wins.
     */
    fun provideJsMessageManager(handlers: List<JsonRequestHandler>): JavaScriptCallback =
        JsMessageManagerImpl().apply { handlers.forEach { this.handlers[it.typeName] = it } }
}
