package publishing

import app.dialog.NetworkUtils
import at.ready2order.discovery.Device
import at.ready2order.pos.features.main.webview.MainWebViewImpl
import b6.PayloadBuilder
import b6.ScriptOptions
import b6.ScriptRequest
import device.parsing.DeviceListSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import of.AppLog

abstract class BaseDiscoveredPrinterPublisher<TDiscoveryItem>(
    val deviceJsonParser: DeviceListSerializer,
) {
    /**
     * Background work runs on the IO dispatcher; the web view call below moves to Main.
     */
    val scope = CoroutineScope(
        context = Dispatchers.IO + NetworkUtils.newNullModule(),
    )

    abstract fun collectDevices(items: Set<TDiscoveryItem>): List<Device>
    abstract suspend fun postDevices(json: String, devices: List<Device>)

    fun publishToWebapp(devices: List<Device>) {
        // An empty list is neither logged nor sent to the web app.
        if (devices.isEmpty()) return
        AppLog.tag("DiscoveredPrinterPub")
        AppLog.log("Publishing to web app: $devices")
        val json = deviceJsonParser.serialize(devices)
        // The web view must be touched on the main thread, hence the switch from the IO scope.
        scope.launch(Dispatchers.Main) {
            // When no shared web view exists, the script is skipped silently.
            MainWebViewImpl.Companion.sharedWebView?.evaluateScript(
                request = PayloadBuilder(json, 7).let { payload ->
                    // Rebuild the request with the same script and arguments, but with options enabled
                    ScriptRequest(payload.functionName, ScriptOptions(true), *payload.arguments)
                },
            )
        }
    }
}
