package app.jsbridge

import at.ready2order.pos.features.main.JavaScriptInterfaceImpl

/** Takes a JS message from the `android` bridge and answers it through the bridge's listener. */
interface JavaScriptCallback {
    fun dispatch(message: String, impl: JavaScriptInterfaceImpl)
}
