/*
 * Base for publishers that turn discovery items into Device lists and push them to the shared web
 * view page. Subclasses supply collectDevices and postDevices, while publishToWebapp serializes on
 * the calling thread and then hands the JSON to a coroutine on the main thread.
 */
package publishing

import at.ready2order.discovery.Device
import at.ready2order.pos.features.main.webview.MainWebViewImpl
import app.pos.features.main.javascript.FunctionCall
import device.parsing.DeviceListSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLog

abstract class BaseDiscoveredPrinterPublisher<TDiscoveryItem>(
    val deviceJsonParser: DeviceListSerializer,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and later publishes.
     */
    val scope = CoroutineScope(
        context = Dispatchers.IO + SupervisorJob(),
    )

    abstract fun collectDevices(items: Set<TDiscoveryItem>): List<Device>
    abstract suspend fun postDevices(json: String, devices: List<Device>)

    fun publishToWebapp(devices: List<Device>) {
        // Empty lists are dropped before any logging or serializing.
        if (devices.isEmpty()) return
        AppLog.tag("DiscoveredPrinterPub")
        AppLog.log("Publishing to web app: $devices")
        val json = deviceJsonParser.serialize(devices)
        scope.launch(Dispatchers.Main) {
            // When no shared web view exists, the script is skipped silently.
            // The page's discovered printers callback gets the device list as its one argument.
            MainWebViewImpl.Companion.sharedWebView?.evaluateScript(
                FunctionCall("onPrintersDiscovered", json),
            )
        }
    }
}
