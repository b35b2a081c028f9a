/*
 * Runs Epson default discovery inside a producer scope and sends each SDK callback on the channel
 * as a DiscoveredDevice. It first takes the shared discovery log lock and then starts Discovery
 * with a filter. Idle is sent whether the start works or fails, and a failure sends an Error
 * before it. The function then suspends in awaitClose until the channel closes or the consumer
 * cancels. At that point it stops Discovery and releases the lock if it is still held.
 */
package app.discovery3

import android.content.Context

import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.DiscoveryListener
import com.epson.epos2.discovery.FilterOption

import app.discovery.DiscoveryState
import app.utils.di.DiscoveryLogHolder

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

import logging.AppLog

suspend fun ProducerScope<DiscoveryState>.DefaultDiscoveryFlow(context: Context) {
  val cb = DiscoveryListener { deviceInfo ->
    // trySend never suspends; on a closed channel it fails quietly, so callbacks arriving after
    // close do nothing.
    trySend(DiscoveryState.DiscoveredDevice(deviceInfo.toDevice(), "EpsonDiscovererDefault"))
  }
  try {
    try {
      // The lock stays held for the whole discovery run and is released only in the awaitClose
      // block, so the label here must match the one checked there.
      DiscoveryLogHolder.instance.lock("Regular Epson discovery (v2)")
      AppLog.tag("EpsonDiscovererDefault")
      AppLog.i("Discovery start")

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
      AppLog.tag("EpsonDiscovererDefault")
      AppLog.e("Can't start discovery", e)
      channel.trySend(
          DiscoveryState.Error(Exception("Can't start Epson default discovery", e)),
      )
    }
  } finally {
    // This send sits in finally, so consumers get Idle after a successful start and also right
    // after the Error from a failed one.
    channel.trySend(DiscoveryState.Idle)
  }

  // This block runs only once the channel is closed or the scope is cancelled, so discovery keeps
  // delivering devices until then.
  awaitClose {
    try {
      Discovery.stop()
      AppLog.tag("EpsonDiscovererDefault")
      AppLog.i("Discovery stopped")
    } catch (e: Exception) {
      AppLog.tag("EpsonDiscovererDefault")
      AppLog.e("Can't stop Epson discovery", e)
    } finally {
      // lock() sits in the same try as the start, so a failure there still reaches this block; the
      // holdsLock check keeps unlock from running when this label does not hold the lock.
      if (DiscoveryLogHolder.instance.holdsLock("Regular Epson discovery (v2)")) {
        DiscoveryLogHolder.instance.unlock("Regular Epson discovery (v2)")
      }
    }
  }
}
