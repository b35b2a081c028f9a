/*
 * A MultiByteStatusParser whose shouldStop always returns true, because enabled is a constant.
 */
package com.starmicronics.stario10.commandparser

internal class EnabledFlag : MultiByteStatusParser() {
    private val enabled = true

    override fun shouldStop(): Boolean = enabled
}
