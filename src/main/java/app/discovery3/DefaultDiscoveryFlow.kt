package app.discovery3

import android.content.Context

import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.FilterOption

import app.discovery.DiscoveryState
import app.sync.DiscoveryListener2

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

import of.a_2

suspend fun ProducerScope<DiscoveryState>.DefaultDiscoveryFlow(context: Context) {
  // kind 0 makes each discovered device be offered into this scope's channel.
  val cb = ForwardingCallback2(this, 0)
  try {
    try {
      // awaitClose checks the same name, so the lock is released only if it is actually held.
      DiscoveryListener2.instance.lock("Regular Epson discovery (v2)")
      a_2.a.n("EpsonDiscovererDefault")
      a_2.a.g("Discovery start")

      val filters =
          FilterOption().apply {
            this.setPortType(0)
            this.setBroadcast("255.255.255.255")
            this.setDeviceModel(0)
            this.setDeviceType(0)
            this.setEpsonFilter(1)
            this.setUsbDeviceName(1)
          }

      Discovery.start(context, filters, cb)
    } catch (e: Exception) {
      a_2.a.n("EpsonDiscovererDefault")
      a_2.a.l("Can't start discovery", e)
      channel.offer(
          DiscoveryState.Error(Exception("Can't start Epson default discovery", e)),
      )
    }
  } finally {
    // Idle is sent whether or not start succeeded, so after an Error the channel also receives
    // Idle.
    channel.offer(DiscoveryState.Idle)
  }

  // This suspends until the channel is closed or the collector cancels. Then discovery stops, and
  // the lock is released even when stop throws.
  awaitClose {
    try {
      Discovery.stop()
      a_2.a.n("EpsonDiscovererDefault")
      a_2.a.m("Discovery stopped")
    } catch (e: Exception) {
      a_2.a.n("EpsonDiscovererDefault")
      a_2.a.c("Can't stop Epson discovery", e)
    } finally {
      if (DiscoveryListener2.instance.holdsLock("Regular Epson discovery (v2)")) {
        DiscoveryListener2.instance.unlock("Regular Epson discovery (v2)")
      }
    }
  }
}
