/*
 * Callback base for printer state changes such as readiness, paper level, cover and errors; each
 * hook does nothing unless overridden, so a subclass handles only the events it needs.
 */
package com.starmicronics.stario10

abstract class PrinterDelegate {
    open fun onReady() {}
    open fun onPaperReady() {}
    open fun onPaperNearEmpty() {}
    open fun onPaperEmpty() {}
    open fun onCoverOpened() {}
    open fun onCoverClosed() {}
    open fun onError() {}
    open fun onCommunicationError(e: StarIO10Exception) {}
}
