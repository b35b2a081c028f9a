/*
 * Reports completion at once, because isEnabled is fixed at true.
 */
package com.starmicronics.stario10.commandparser

internal class ConfirmedParser : AbstractCommandParser() {
    val isEnabled: Boolean = true

    override fun isComplete(): Boolean = isEnabled
}
