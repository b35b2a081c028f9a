/*
 * Delivers data to suspendable callbacks grouped by Creator key: addListener registers a block,
 * emit calls that key's blocks, and removeListener drops a block from all keys. Each map has its
 * own lock, released before any block runs.
 */
package app.events

import logging.AppLog
import ua.Creator
import java.util.LinkedHashMap
import java.util.LinkedList

public class EventEmitter {
  public suspend fun <T> emit(key: Creator<out T>, data: T) {
    // Copy the list under the lock and call the copy outside it, so a suspending listener holds no
    // monitor and may change listeners while it runs.
    synchronized(listeners) {
      listeners[key]?.toList()
    }?.callAll(data)
    synchronized(onceListeners) {
      onceListeners[key]?.let {
        val list = it.toList()
        it.clear()
        list
      }
    }?.callAll(data)
  }

  public fun <T> addListener(key: Creator<out T>, block: suspend (T) -> Unit) {
    synchronized(listeners) {
      // Adding the same block twice stores it twice, so it runs twice per emit.
      listeners.getOrPut(key) { LinkedList() }.add(block as suspend (Any?) -> Unit)
    }
  }

  public fun <T> removeListener(block: suspend (T) -> Unit) {
    synchronized(listeners) {
      // Removes one copy of block per key and drops keys left empty, including once-lists emptied
      // by emit.
      listeners.entries.removeAll { (_, listeners) ->
        listeners.remove(block as suspend (Any?) -> Unit)
        listeners.isEmpty()
      }
    }
    synchronized(onceListeners) {
      onceListeners.entries.removeAll { (_, listeners) ->
        listeners.remove(block as suspend (Any?) -> Unit)
        listeners.isEmpty()
      }
    }
  }

  private val listeners = LinkedHashMap<Creator<*>, LinkedList<suspend (Any?) -> Unit>>()

  // Emptied on every emit, so each of these listeners runs at most once.
  private val onceListeners = LinkedHashMap<Creator<*>, LinkedList<suspend (Any?) -> Unit>>()

  // A failing listener is logged and does not stop the ones after it.
  private suspend fun Iterable<suspend (Any?) -> Unit>.callAll(data: Any?) {
    forEach {
      try {
        it(data)
      } catch (e: Exception) {
        AppLog.tag("DefaultEventEmitter")
        AppLog.error("Caught exception in listener", e)
      }
    }
  }
}
