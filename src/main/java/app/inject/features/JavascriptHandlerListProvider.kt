/*
 * Builds the list of JSON request handlers for the JavaScript bridge. Each get() call asks every
 * injected provider for a handler, so the providers' scoping decides whether instances are shared
 * between lists. The handlers are returned in one fixed order.
 */
package app.inject.features

import app.handlers.AndroidPlatformInfoHandler
import app.handlers.InterfaceVersionHandlerProvider
import app.jsbridge.JsonRequestHandler
import at.ready2order.pos.features.javascript.handler.DeviceInfoHandler
import at.ready2order.pos.features.javascript.handler.DeviceUuidHandler
import at.ready2order.pos.features.javascript.handler.SetAppModeHandler
import at.ready2order.pos.features.javascript.handler.TransactionHandler
import at.ready2order.pos.features.javascript.handler.InterfaceVersionHandler
import javax.inject.Provider
import scripting.JavascriptModule

internal class JavascriptHandlerListProvider(
    private val module: JavascriptModule,
    private val deviceInfoHandlerProvider: Provider<DeviceInfoHandler>,
    private val deviceUuidHandlerProvider: Provider<DeviceUuidHandler>,
    private val transactionHandlerProvider: Provider<TransactionHandler>,
    private val setAppModeHandlerProvider: Provider<SetAppModeHandler>,
) : Provider<List<JsonRequestHandler>> {

    /**
     * Taken from a static holder rather than the constructor, so injection cannot replace it.
     */
    private val interfaceVersionHandlerProvider: Provider<InterfaceVersionHandler> =
        InterfaceVersionHandlerProvider.InstanceHolder.INSTANCE

    override fun get(): List<JsonRequestHandler> {
        val deviceInfo = deviceInfoHandlerProvider.get()
        val deviceUuid = deviceUuidHandlerProvider.get()
        val interfaceVersion = interfaceVersionHandlerProvider.get()
        // Constructed directly, so each call gets a new instance.
        val androidPlatformInfo = AndroidPlatformInfoHandler()
        val transaction = transactionHandlerProvider.get()
        val setAppMode = setAppModeHandlerProvider.get()
        // Rebuilt on every call, always holding these six handlers in this order.
        return listOf(
            deviceInfo,
            deviceUuid,
            interfaceVersion,
            androidPlatformInfo,
            transaction,
            setAppMode,
        )
    }
}
