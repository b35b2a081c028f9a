/*
 * Callback base for display connection and communication-error events; each hook does nothing
 * unless a subclass overrides it.
 */
package com.starmicronics.stario10

abstract class DisplayDelegate {
    open fun onConnected() {}
    open fun onDisconnected() {}
    open fun onCommunicationError(e: StarIO10Exception) {}
}
