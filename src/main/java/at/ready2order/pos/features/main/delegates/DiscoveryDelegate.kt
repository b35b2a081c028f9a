/*
 * Collects devices reported by a discovery process and sends them, as JSON, to the main web view.
 * Each batch of devices is added to one set, and the whole set is sent again, so the web view gets
 * every device found so far rather than only the new ones. Stopping discovery sends the same full
 * set once more. Nothing in this class clears the set. Errors are only logged and are never sent
 * to the web view.
 */
package at.ready2order.pos.features.main.delegates

import app.core.discovery.DiscoveryListener
import app.core.discovery.json.JsonParser
import app.core.pos.features.main.webview.MainWebView
import app.core.pos.features.messages.DiscoveredDevicesMessage
import app.core.util.logging.ErrorLogger
import at.ready2order.discovery.Device
import com.epson.epos2.Epos2Exception
import dagger.Lazy
import javax.inject.Inject

class DiscoveryDelegate @Inject constructor(
  val jsonParser: JsonParser,
  val mainWebView: Lazy<MainWebView>,
) : DiscoveryListener {

  /**
   * A set, so a device that is reported again is stored once, as decided by Device equality.
   */
  private val discoveredDevices = mutableSetOf<Device>()

  override fun onDiscoveryStopped() {
    z.a.a.a("DiscoveryDelegate")
      .a("Discovery stopped.")

    publishDevices(*discoveredDevices.toTypedArray())
  }

  override fun onDevicesDiscovered(vararg device: Device) {
    z.a.a.a("DiscoveryDelegate")
      .a("Discovered devices: %s", device.joinToString())

    discoveredDevices.addAll(device)

    publishDevices(*discoveredDevices.toTypedArray())
  }

  override fun onDiscoveryStarted() {
    z.a.a.a("DiscoveryDelegate")
      .a("Discovery started.")
  }

  override fun onDiscoveryError(error: Throwable) {
    if (error is Epos2Exception) {
      // Epos2Exception errors go to ErrorLogger; any other Throwable takes the other logging path.
      ErrorLogger.logError(tag = "DiscoveryDelegate", message = "Discovery error.", cause = error)
    } else {
      z.a.a.a("DiscoveryDelegate")
        .e(error, "Discovery error.")
    }
  }

  // Sends the given devices as JSON to the main web view.
  fun publishDevices(vararg devices: Device) {
    val devicesJson = jsonParser.toJson(devices.toList())
    // Lazy means the web view is first looked up when something is published, not when this
    // delegate is built.
    mainWebView.get()
      .sendMessage(DiscoveredDevicesMessage(devicesJson))
  }
}
