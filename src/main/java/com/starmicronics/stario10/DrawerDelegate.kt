/*
 * Callback base for drawer open/close signals and communication errors; each hook is empty by
 * default.
 */
package com.starmicronics.stario10

abstract class DrawerDelegate {
    open fun onOpenCloseSignalSwitched(isOpen: Boolean) {}
    open fun onCommunicationError(e: StarIO10Exception) {}
}
