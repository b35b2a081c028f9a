/*
 * A MultiByteStatusParser whose shouldStop returns enabled, which starts false and is never
 * changed here.
 */
package com.starmicronics.stario10.commandparser

internal class SettableFlag : MultiByteStatusParser() {
    private var enabled = false

    override fun shouldStop(): Boolean = enabled
}
